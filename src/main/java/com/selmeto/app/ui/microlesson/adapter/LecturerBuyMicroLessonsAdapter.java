/*
 * Lists one lecturer's courses in item_user_havebuy_micro_lessons_layout rows. setData replaces
 * both the list and the lecturer name shown on every row, then redraws all rows. Tapping a row
 * opens MicroLessonInfoAndBuyActivity for that course and then informs the listener, if one is
 * set. A long tap only informs the listener. The price text is built from each course's now_price
 * string.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.LecturerInfoBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A lecturer's courses on the lecturer page; a tap opens the course's detail and buy screen.
 */
public class LecturerBuyMicroLessonsAdapter extends RecyclerView.Adapter<LecturerBuyMicroLessonsAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before setData is called. setData may also set it to
     * null, which counts as 0 too.
     */
    private List<LecturerInfoBean.DataBean.CoursesBean> mDatas = new ArrayList<>();
    private String mLecturerName;
    private OnItemClickListener onItemClickListener;

    public LecturerBuyMicroLessonsAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The courses carry no lecturer, so the lecturer's name is given with them.
     */
    public void setData(List<LecturerInfoBean.DataBean.CoursesBean> datas, String lecturerName) {
        // The list is stored as passed, and one name is shown for all of its courses.
        mDatas = datas;
        mLecturerName = lecturerName;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_havebuy_micro_lessons_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LecturerInfoBean.DataBean.CoursesBean data = mDatas.get(position);
        DataUtils.loadImage(mContext, data.getImg_list(), holder.img_show_micro_list);
        holder.tv_title_micro_list.setText(data.getTitle());
        holder.tv_speaker_micro_list.setText(mLecturerName);
        // Only null, "0.00" or "0" count as free and show an empty amount. Any other string, such
        // as "19.9", shows the price label and "¥19.9".
        if (data.getNow_price() == null || data.getNow_price().equals("0.00") || data.getNow_price().equals("0")) {
            holder.tv_show_pricing_int.setText("免费");
            holder.tv_pricing_int.setText("");
        } else {
            holder.tv_show_pricing_int.setText("定价：");
            holder.tv_pricing_int.setText("¥" + data.getNow_price());
        }
        // Listeners are set on every bind and replace those left from the holder's previous row.
        // They read getLayoutPosition when tapped, so they report where the row is at that moment.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The course id comes from the item captured at bind time, not from the position
                // at tap time.
                Intent intent = new Intent(mContext, MicroLessonInfoAndBuyActivity.class);
                intent.putExtra("course_id", data.getCourse_id());
                mContext.startActivity(intent);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                }
                // Returning false marks the long tap as not handled, so the framework still treats
                // the release as a click and the row's tap listener runs as well.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which setData can store, counts as no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_show_micro_list;
        public TextView tv_title_micro_list, tv_speaker_micro_list, tv_pricing_int, tv_show_pricing_int;

        public ViewHolder(View view) {
            super(view);
            img_show_micro_list = (ImageView) view.findViewById(R.id.img_show_micro_list);
            tv_title_micro_list = (TextView) view.findViewById(R.id.tv_title_micro_list);
            tv_speaker_micro_list = (TextView) view.findViewById(R.id.tv_speaker_micro_list);
            tv_pricing_int = (TextView) view.findViewById(R.id.tv_pricing_int);
            tv_show_pricing_int = (TextView) view.findViewById(R.id.tv_show_pricing_int);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Both callbacks get the row view and its adapter layout position at the time of the tap.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
