/*
 * RecyclerView adapter for question search results, where each row shows a question's title and
 * content. The rows are read from items that must be QuestionBean.DataBean objects, although the
 * list is typed as Object. Data arrives through setData, which adopts the caller's list, or
 * through addData, which appends, and both refresh the whole list. Taps and long presses are
 * forwarded to an optional OnItemClickListener with the row's position at the moment of the tap.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.QuestionBean;
import com.selmeto.app.ui.components.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *答疑圈搜索详情适配器
 */

public class AnswerSearchInfoAdapter extends RecyclerView.Adapter<AnswerSearchInfoAdapter.ViewHolder> {
    /**
     * Callback for row taps; both methods receive the row view and its current layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    private List<Object> mDatas = new ArrayList<>();

    /**
     * Null or empty input appends nothing, but the list is still refreshed.
     */
    public void addData(List<Object> datas) {
        if (mDatas != null && datas != null && !datas.isEmpty()) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Returns null rather than an empty list when there are no items, so callers must check before
     * indexing.
     */
    public List<Object> getmDatas() {
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas;
        }
        return null;
    }

    /**
     * A non-null list is stored by reference, not copied, so later changes to the caller's list
     * show up after the next notify; null empties the current list instead.
     */
    public void setData(List<Object> datas) {
        if (datas != null) {
            mDatas = datas;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private Context mContext;

    public AnswerSearchInfoAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // This cast throws ClassCastException if any other type was put in the list.
        QuestionBean.DataBean serchInfoBeanData = (QuestionBean.DataBean) mDatas.get(position);
        if (serchInfoBeanData != null) {
            if (serchInfoBeanData.getQa_title() != null) {
                holder.tv_title.setText(serchInfoBeanData.getQa_title());
            }
            if (serchInfoBeanData.getContent() != null) {
                holder.tv_show_content.setText(serchInfoBeanData.getContent());
            }
        }
        // The listener must be registered before rows are bound, because rows bound earlier get no
        // click handlers.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // getLayoutPosition is read at tap time, so the reported position stays
                    // correct after items move.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still follow it.
                    return false;
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_micro_lessons_serch_info_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_show_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_show_search_info_title);
            tv_show_content = (TextView) itemView.findViewById(R.id.tv_show_search_info_content);
        }
    }
}
