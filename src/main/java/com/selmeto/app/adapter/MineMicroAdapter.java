/*
 * Drives a RecyclerView of collected micro-lesson entries. The first row uses a header layout and
 * every later row an item layout, and both are bound from MicroLessonsListBean.DataBean objects
 * held as Object in the list. setObjects supplies the list, and setType stores a class type handed
 * to item rows. Row clicks go through this adapter to a single OnItemClickListener, using the
 * position stored in each row's tag.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeto.app.R;
import com.selmeto.app.adapter.viewholder.MineMicroHeadViewHolder;
import com.selmeto.app.adapter.viewholder.MineMicroViewHolder;
import com.selmeto.app.bean.MicroLessonsListBean;

import java.util.List;

/**
 * 主要用于收藏中的完整的微课组件的适配器
 *
 */

public class MineMicroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Every element is cast to MicroLessonsListBean.DataBean when bound, including the one at
     * position 0 that the header shows.
     */
    private List<Object> mList;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * 复用信息态直播
     */
    private int classType;
    /**
     * 表头
     */
    public static final int TYPE_HEAD = 0;
    /**
     * 列表
     */
    public static final int TYPE_ITEM = 1;
    /**
     * May be null, in which case clicks are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public MineMicroAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so the header is whatever object sits first in the
        // list, and an empty list has no header.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEAD:
                MineMicroHeadViewHolder mineMicroHeadViewHolder = (MineMicroHeadViewHolder) holder;
                MicroLessonsListBean.DataBean microLessonsListBean = (MicroLessonsListBean.DataBean) mList.get(position);
                mineMicroHeadViewHolder.setData(mContext, microLessonsListBean);
                // One listener instance serves every row, and the tag written next is how onClick
                // tells rows apart. Rebinding rewrites the tag, so it follows positions after
                // notifyDataSetChanged.
                mineMicroHeadViewHolder.itemView.setOnClickListener(this);
                mineMicroHeadViewHolder.itemView.setTag(position);
                break;
            case TYPE_ITEM:
                MineMicroViewHolder mineMicroHomeViewHolder = (MineMicroViewHolder) holder;
                MicroLessonsListBean.DataBean microLessonsListBean2 = (MicroLessonsListBean.DataBean) mList.get(position);
                mineMicroHomeViewHolder.setData(mContext, microLessonsListBean2);
                // Only item rows receive classType; the header holder is never given it.
                mineMicroHomeViewHolder.setType(classType);
                mineMicroHomeViewHolder.itemView.setOnClickListener(this);
                mineMicroHomeViewHolder.itemView.setTag(position);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a position tag are skipped; otherwise the Integer tag set during binding
        // is unboxed and passed on.
        if (mOnItemClickListener != null && view.getTag() != null) {
            mOnItemClickListener.itemClickListener((int) view.getTag(), view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View view = mLayoutInflater.inflate(R.layout.item_mine_micro_head, parent, false);
            return new MineMicroHeadViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.item_collect_class, parent, false);
            return new MineMicroViewHolder(view);
        }
        return null;
    }

    public void setObjects(List<Object> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * 监听
     */
    public interface OnItemClickListener {
        void itemClickListener(int position, View view);
    }

    /**
     * 设置监听
     *
     * @param onItemClick
     */
    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        mOnItemClickListener = onItemClick;
    }

    /**
     * 设置类型
     * 复用信息态直播
     *
     * @param classType
     */
    public void setType(int classType) {
        // Triggers a full rebind so rows already on screen pick up the new type.
        this.classType = classType;
        notifyDataSetChanged();
    }
}
