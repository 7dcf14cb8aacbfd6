/*
 * Lists micro lessons in a RecyclerView, with a cover image, title, course time, lecturer and
 * price on each row. Items are held as Objects and cast to UserHaveBuyMicroLessonBean.DataBean
 * during binding, so only that type may be supplied. setData, addData and clear change the list
 * and refresh all rows. The stored Context is handed to DataUtils.loadImage for the image. Clicks
 * and long clicks are forwarded to the listener set through setOnItemClickListener.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.List;

public class UserFineMicroLessonsAdapter extends RecyclerView.Adapter<UserFineMicroLessonsAdapter.ViewHolder> {

    private Context mContext;
    /**
     * 数据集
     */
    private List<Object> mDatas = new ArrayList<Object>();

    /**
     * Returns null rather than an empty list, so callers must test for null before iterating.
     */
    public List<Object> getmDatas() {
        return mDatas != null && mDatas.size() > 0 ? mDatas : null;
    }

    /**
     * A non-null list is kept by reference, so the caller's later changes show after the next
     * refresh. A null argument clears the list currently held, which may be one a caller passed in
     * earlier.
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
     * Adds nothing for null or empty input but still calls notifyDataSetChanged.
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
        // Returns zero if the list field is null.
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

    public UserFineMicroLessonsAdapter(Context context) {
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

        // Any element that is not UserHaveBuyMicroLessonBean.DataBean throws ClassCastException
        // here. A null element skips every view update, so the recycled row keeps its old content.
        UserHaveBuyMicroLessonBean.DataBean dataBean = (UserHaveBuyMicroLessonBean.DataBean) mDatas.get(position);

        if (dataBean != null) {

            if (dataBean.getCover() != null) {
                DataUtils.loadImage(mContext, dataBean.getImg_list(), holder.img_show_micro_list);
            }

            if (dataBean.getTitle() != null) {
                holder.tv_title_micro_list.setText(dataBean.getTitle());
            }

            // This text is always written. A null opened_at_str is rendered by string
            // concatenation as the text null after the label.
            String str = "课程时间:" + dataBean.getOpened_at_str();
            holder.tv_class_time_micro_list.setText(str);

            // A null lecturer name leaves the previous row's text in place.
            if (dataBean.getLecturer_name() != null) {
                holder.tv_speaker_micro_list.setText(dataBean.getLecturer_name());
            }

            // Only the exact strings "0.00" and "0" count as free; "0.0" shows as a ¥ price. A
            // null now_price is not treated as free.
            if ("0.00".equals(dataBean.getNow_price()) || "0".equals(dataBean.getNow_price())) {
                String prices = "免费";
                DataUtils.setData(prices, holder.tv_pricing_int, true);
            } else {
                // The price string is shown unchanged, with no rounding or formatting, so "12.5"
                // appears as ¥12.5.
                String prices = "¥" + dataBean.getNow_price();
                DataUtils.setData(prices, holder.tv_pricing_int, true);
            }
        }

        //点击事件
        if (onItemClickListener != null) {
            // The listener is checked when the row binds, but the position is read when the click
            // happens.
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
                    // false leaves the long press unconsumed, so a plain click may also reach the
                    // listener.
                    return false;
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_show_micro_list;//图片

        public TextView tv_show_live_title;//标题

        public TextView tv_title_micro_list;//标题

        public TextView tv_class_time_micro_list;//课程时间

        public TextView tv_speaker_micro_list;//讲师

        public TextView tv_pricing_int;//价格

        /**
         * Looks up each of the six views once per inflated row, so binding does no searching.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            img_show_micro_list=(ImageView)itemView.findViewById(R.id.img_show_micro_list);
            tv_show_live_title=(TextView)itemView.findViewById(R.id.tv_show_live_title);
            tv_title_micro_list=(TextView)itemView.findViewById(R.id.tv_title_micro_list);
            tv_class_time_micro_list=(TextView)itemView.findViewById(R.id.tv_class_time_micro_list);
            tv_speaker_micro_list=(TextView)itemView.findViewById(R.id.tv_speaker_micro_list);
            tv_pricing_int=(TextView)itemView.findViewById(R.id.tv_pricing_int);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false; the parent only supplies layout params, and RecyclerView adds the
        // row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_fine_micro_lessons_layout, viewGroup, false);
        return new ViewHolder(view);
    }


}
