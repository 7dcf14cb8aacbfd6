/*
 * Shows the rows of one micro-lesson category: each row has an image, a status label, a title, a
 * start time, the lecturer and a price. Items are held as Objects and cast to
 * MicroLessonsListBean.DataBean when bound. setData keeps the caller's list, and getmDatas returns
 * it, or null when it is empty. A click listener set before a row is bound receives that row's
 * taps and long taps with its position at the time of the tap.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one micro-lesson category (MicroLessonsListBean.DataBean items).
 */
public class MicroLessonsAdapter extends RecyclerView.Adapter<MicroLessonsAdapter.ViewHolder> {
    /**
     * Indexed by the lesson's status code 0, 1 or 2.
     */
    private static final String[] STATUS = {"未开始", "进行中", "已结束"};
    private Context mContext;
    /**
     * Every element must be a MicroLessonsListBean.DataBean, because onBindViewHolder casts each
     * one to that type.
     */
    private List<Object> mDatas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MicroLessonsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null rather than an empty list when there are no items.
     */
    public List<Object> getmDatas() {
        // Callers must handle null: an empty list and a null list both come back as null.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        }
        return null;
    }

    /**
     * The list is kept by reference, so later appends by the caller show after a notify.
     */
    public void setData(List<Object> datas) {
        if (datas != null) {
            // The caller's list is kept by reference, so items the caller adds later appear after
            // the next notify.
            mDatas = datas;
        } else {
            // A null argument empties the list held now, which is the caller's own list if one was
            // passed earlier.
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_havebuy_micro_lessons_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MicroLessonsListBean.DataBean data = (MicroLessonsListBean.DataBean) mDatas.get(position);
        DataUtils.loadImage(mContext, data.getImg_list(), holder.img_show_micro_list);
        // Status codes outside 0..2, such as -1 or 3, set an empty label, so a recycled row shows
        // no status left over from an earlier row.
        holder.tv_show_live_title.setText(data.getStatus() >= 0 && data.getStatus() < 3 ? STATUS[data.getStatus()] : "");
        holder.tv_title_micro_list.setText(data.getTitle());
        // The start time follows the label, formatted with the pattern "yyyy-MM-dd HH:mm:ss".
        holder.tv_class_time_micro_list.setText("课程时间:" + DateUtil.getFormatDate(data.getOpened_at(), "yyyy-MM-dd HH:mm:ss"));
        holder.tv_speaker_micro_list.setText(data.getLecturer_name());
        // Only null, "0.00" or "0" show as free with an empty amount. Any other string, such as
        // "9.90", shows "¥9.90".
        if (data.getNow_price() == null || data.getNow_price().equals("0.00") || data.getNow_price().equals("0")) {
            holder.tv_show_pricing_int.setText("免费");
            holder.tv_pricing_int.setText("");
        } else {
            holder.tv_show_pricing_int.setText("定价：");
            holder.tv_pricing_int.setText("¥" + data.getNow_price());
        }
        // Listeners are attached only when one is set. A row bound before setOnItemClickListener
        // gets no listeners until it is bound again.
        if (onItemClickListener != null) {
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
                    // Returning false leaves the long tap unhandled, so the framework still treats
                    // the release as a click and onItemClick follows.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_show_micro_list;
        public TextView tv_show_live_title, tv_title_micro_list, tv_class_time_micro_list, tv_speaker_micro_list,
                tv_pricing_int, tv_show_pricing_int;

        public ViewHolder(View view) {
            super(view);
            img_show_micro_list = (ImageView) view.findViewById(R.id.img_show_micro_list);
            tv_show_live_title = (TextView) view.findViewById(R.id.tv_show_live_title);
            tv_title_micro_list = (TextView) view.findViewById(R.id.tv_title_micro_list);
            tv_class_time_micro_list = (TextView) view.findViewById(R.id.tv_class_time_micro_list);
            tv_speaker_micro_list = (TextView) view.findViewById(R.id.tv_speaker_micro_list);
            tv_pricing_int = (TextView) view.findViewById(R.id.tv_pricing_int);
            tv_show_pricing_int = (TextView) view.findViewById(R.id.tv_show_pricing_int);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
