/*
 * Backs a RecyclerView whose row count comes from a list of strings. onBindViewHolder never reads
 * the strings, so each row shows only what the inflated layout holds. The list is changed through
 * setData, addData and clear, and each call refreshes all rows. Rows report clicks and long clicks
 * to the listener given to setOnItemClickListener.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.ui.components.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonsQuestionAndAnswerAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {

    /**
     * 数据集
     */
    private List<String> mDatas = new ArrayList<String>();

    /**
     * Returns null when the list is empty, so callers must handle null.
     */
    public List<String> getmDatas() {
        return mDatas != null && mDatas.size() > 0 ? mDatas : null;
    }

    /**
     * A non-null list is kept by reference rather than copied. A null argument clears the list
     * currently held, even one a caller supplied earlier.
     */
    public void setData(List<String> beans) {
        if (beans != null) {
            mDatas = beans;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Null or empty input adds nothing but still triggers a full refresh.
     */
    public void addData(List<String> mDatas) {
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

    /**
     * The constructor looks up no views, so this class never sets icon, title or desc.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 图标
         */
        public ImageView icon;
        /**
         * 标题
         */
        public TextView title;
        /**
         * 描述
         */
        public TextView desc;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            //点击事件
        if (onItemClickListener != null) {
            // The position is read when the click happens, so it matches the row's current layout
            // even if items moved after binding.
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
                    // Returning false does not consume the long press, so a normal click may
                    // follow it.
                    return false;
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.related_question_and_answer_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }
}
