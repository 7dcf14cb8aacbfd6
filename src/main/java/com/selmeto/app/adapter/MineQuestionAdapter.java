/*
 * Binds a RecyclerView of the user's questions from MineQuestionAnswerBean.DataBean entries held
 * as Object, with one layout for every row. onBindViewHolder passes the title, content, formatted
 * date and reply and view counts to DataUtils.setData. It also stores the position in the row's
 * tag and routes the click to this adapter, which forwards the position and the list item to the
 * listener set by setOnItemClickListener.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.MineQuestionAnswerBean;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;
import com.selmeto.app.util.OnItemClickListener;

import java.util.List;

public class MineQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Shared with the caller. This adapter has no setter or notify call for it, so the list's
     * owner must announce any change.
     */
    private List<Object> mList;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public MineQuestionAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mList = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MineQuestionAnswerBean.DataBean dataBean = (MineQuestionAnswerBean.DataBean) mList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        DataUtils.setData(dataBean.getQa_title(), viewHolder.mTvTitle, true);
        DataUtils.setData(dataBean.getContent(), viewHolder.mTvContent, true);
        // add_time is formatted to the minute here, as year-month-day hour:minute.
        DataUtils.setData(DateUtil.getFormatDate(dataBean.getAdd_time(), "yyyy-MM-dd HH:mm"), viewHolder.mTvDate, true);
        // Each count gets a fixed label appended; for example, 3 becomes "3人回复".
        DataUtils.setData(dataBean.getAnswer_count() + "人回复", viewHolder.mTvAnswerNum, true);
        DataUtils.setData(dataBean.getViews() + "人浏览", viewHolder.mTvLookNum, true);
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener the click is dropped. Otherwise the tag set during binding gives the
        // position and the item at that position is passed on, so the list must not have shrunk
        // since the row was bound.
        if (mOnItemClickListener != null) {
            int position = (int) view.getTag();
            mOnItemClickListener.itemClickListener(view, position, mList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_collect_question, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvTitle, mTvAnswerNum, mTvLookNum, mTvDate, mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvAnswerNum = (TextView) itemView.findViewById(R.id.tv_answer_num);
            mTvLookNum = (TextView) itemView.findViewById(R.id.tv_look_num);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * 设置监听
     *
     * @param onItemClick
     */
    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        mOnItemClickListener = onItemClick;
    }
}
