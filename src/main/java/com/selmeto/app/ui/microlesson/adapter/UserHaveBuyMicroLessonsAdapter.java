/*
 * Binds a list of purchased micro-lesson entries to RecyclerView rows, each showing an image, a
 * status label, title, start time, lecturer and a price or free label. Callers fill the list
 * through setData, addData or clear, and each of these calls notifyDataSetChanged.
 * onBindViewHolder then casts every item to UserHaveBuyMicroLessonBean.DataBean, so the list must
 * hold only that type. Taps and long presses on a row are forwarded to the OnItemClickListener
 * with the row's current layout position, and only if the listener was set before the row was
 * bound.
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
import com.selmeto.app.bean.UserHaveBuyMicroLessonBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class UserHaveBuyMicroLessonsAdapter extends RecyclerView.Adapter<UserHaveBuyMicroLessonsAdapter
        .ViewHolder> {
    private Context mContext;
    /**
     * Items are held as Object and cast on bind; the list starts empty rather than null, so
     * getItemCount reports zero before any data arrives.
     */
    private List<Object> mDatas = new ArrayList<>();

    /**
     * Appends only a non-null, non-empty batch, so 10 items added to 20 give 30 rows; an empty or
     * null batch leaves the list unchanged, but the adapter is still told to redraw.
     */
    public void addData(List<Object> datas) {
        if (mDatas != null && datas != null && !datas.isEmpty()) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns null instead of an empty list when there are no items, so callers must check for
     * null before indexing.
     */
    public List<Object> getmDatas() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        }
        return null;
    }

    public UserHaveBuyMicroLessonsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public UserHaveBuyMicroLessonsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_havebuy_micro_lessons_layout, parent, false);
        return new UserHaveBuyMicroLessonsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UserHaveBuyMicroLessonsAdapter.ViewHolder holder, final int position) {
        // The cast throws ClassCastException if a caller supplied an item of another type.
        UserHaveBuyMicroLessonBean.DataBean data = (UserHaveBuyMicroLessonBean.DataBean) mDatas.get(position);
        if (data != null) {
            if (data.getCover() != null) {
                DataUtils.loadImage(mContext, data.getImg_list(), holder.img_show_micro_list);
            }
            // Status strings 0, 1 and 2 select the not-started, in-progress and ended labels; null
            // or any other value sets no label text.
            if (data.getStatus() != null && data.getStatus().equals("0")) {
                holder.tv_show_live_title.setText("未开始");
            } else if (data.getStatus() != null && data.getStatus().equals("1")) {
                holder.tv_show_live_title.setText("进行中");
            } else if (data.getStatus() != null && data.getStatus().equals("2")) {
                holder.tv_show_live_title.setText("已结束");
            }
            if (data.getTitle() != null) {
                holder.tv_title_micro_list.setText(data.getTitle());
            }
            // opened_at is parsed as a long timestamp and formatted as year-month-day
            // hour:minute:second after the course-time prefix.
            holder.tv_class_time_micro_list.setText("课程时间:" + DateUtil.getFormatDate(Long.parseLong(data
                    .getOpened_at()), "yyyy" +
                    "-MM-dd HH:mm:ss"));
            if (data.getLecturer_name() != null) {
                holder.tv_speaker_micro_list.setText(data.getLecturer_name());
            }

            if (data.getNow_price() != null) {
                // Both 0.00 and 0 count as free; any other string, such as 19.90, is shown as a
                // price after a yuan sign.
                if (!data.getNow_price().equals("0.00") && !data.getNow_price().equals("0")) {
                    holder.tv_show_pricing_int.setText("定价：");
                    holder.tv_pricing_int.setText("¥" + data.getNow_price());
                } else {
                    // The free branch clears tv_pricing_int, so a recycled row shows no old price
                    // next to the free label.
                    holder.tv_show_pricing_int.setText("免费");
                    holder.tv_pricing_int.setText("");
                }
            }
        }
        // holder.getLayoutPosition is read at click time, not at bind time, so the reported
        // position follows the row if items shift after binding.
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
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * A non-null list replaces the current one by reference, not by copy, so later changes the
     * caller makes to that list appear in this adapter; null empties the current list instead.
     */
    public void setData(List<Object> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Looks up each child view once when the row is inflated, so binding only sets content.
     */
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

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }


}
