/*
 * Lists search results in a RecyclerView, showing each result's title and description. Items are
 * stored as plain Objects, but onBindViewHolder casts every one to
 * MicroClassSerachInfoBean.DataBean, so setData and addData must receive only that type. Each data
 * change refreshes the whole list. Row taps reach the listener from setOnItemClickListener
 * together with the row's current layout position.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.MicroClassSerachInfoBean;
import com.selmeto.app.ui.components.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonsSearchInfoAdapter extends RecyclerView.Adapter<MicroLessonsSearchInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * 数据集
     */
    private List<Object> mDatas = new ArrayList<Object>();

    /**
     * Yields null, not an empty list, when there is nothing to return.
     */
    public List<Object> getmDatas() {
        return mDatas != null && mDatas.size() > 0 ? mDatas : null;
    }

    /**
     * Keeps the given list by reference. A null argument clears the current list, which may belong
     * to an earlier caller.
     */
    public void setData(List<Object> beans) {
        if (beans != null) {
            mDatas = beans;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Refreshes all rows even when the argument is null or empty and nothing is added.
     */
    public void addData(List<Object> mDatas) {
        if (this.mDatas != null) {
            if (mDatas != null && !mDatas.isEmpty()) {
                this.mDatas.addAll(mDatas);
            }

        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list field is null.
        if(mDatas==null){
            return 0;
        }
        return mDatas.size();
    }

    public interface OnItemClickListener {
        /**
         * 单击事件
         *
         * @param view
         * @param position
         */
        void onItemClick(View view, int position);

        /**
         * 长按事件
         *
         * @param view
         * @param position
         */
        void onItemLongClick(View view, int position);
    }

    public MicroLessonsSearchInfoAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 设置点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // An element of any other type throws ClassCastException here. A null element passes the
        // cast and skips the text binding.
        MicroClassSerachInfoBean.DataBean dataBean = (MicroClassSerachInfoBean.DataBean) mDatas.get(position);

        if (dataBean != null) {
            // A null title or description leaves that view's previous text in place.
            if (dataBean.getTitle() != null) {
                holder.tv_title.setText(dataBean.getTitle());
            }

            if (dataBean.getDescription() != null) {
                holder.tv_show_content.setText(dataBean.getDescription());
            }

        }

        //点击事件
        if (onItemClickListener != null) {
            // The listener is checked at bind time, and the position is read at click time through
            // getLayoutPosition.
            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // false leaves the long press unconsumed, so the ordinary click can still fire
                    // afterwards.
                    return false;
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_show_content;


        /**
         * Looks up the title and content views once for each inflated row.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_show_search_info_title);
            tv_show_content=(TextView)itemView.findViewById(R.id.tv_show_search_info_content);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_micro_lessons_serch_info_layout, viewGroup, false);
        return new ViewHolder(view);
    }


}
