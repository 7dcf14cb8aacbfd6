/*
 * Shows messages in a RecyclerView, each row with a title, a content text and a formatted time.
 * Items are stored as Objects and cast to MyMsgInfoListBean.DataBean when bound, so only that type
 * may be supplied. add_time arrives as a string of seconds and is converted to milliseconds before
 * DateUtil formats it. setData, addData and clear change the list and refresh every row, and taps
 * go to the listener set through setOnItemClickListener.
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
import com.selmeto.app.bean.MyMsgInfoListBean;
import com.selmeto.app.ui.components.OnMultiClickListener;
import com.selmeto.app.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMsgInfoAdapter extends RecyclerView.Adapter<MyMsgInfoAdapter.ViewHolder> {

    private Context mContext;
    /**
     * 数据集
     */
    private List<Object> mDatas = new ArrayList<Object>();

    /**
     * Returns null for an empty list, so callers must check before use.
     */
    public List<Object> getmDatas() {
        return mDatas != null && mDatas.size() > 0 ? mDatas : null;
    }

    /**
     * Stores the caller's list itself. A null argument clears whichever list is held at that
     * moment.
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
     * Appends only a non-empty list but always refreshes.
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
        // Returns zero when the list field is null.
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

        // Throws ClassCastException for any element that is not MyMsgInfoListBean.DataBean. A null
        // element skips all text updates.
        MyMsgInfoListBean.DataBean dataBean = (MyMsgInfoListBean.DataBean) mDatas.get(position);

        if (dataBean != null) {
            if (dataBean.getTitle() != null) {
                holder.tv_title.setText(dataBean.getTitle());
            }

            if (dataBean.getContent() != null) {
                holder.tv_show_content.setText(dataBean.getContent());
            }

            // add_time is parsed as whole seconds and multiplied by 1000 to get milliseconds, so
            // "90" becomes 90000. A non-numeric string makes Long.parseLong throw
            // NumberFormatException during binding.
            if (dataBean.getAdd_time() != null) {

                String addTime=DateUtil.getNormalFormat(Long.parseLong(dataBean.getAdd_time()) * 1000);
                holder.tv_class_time.setText(addTime);
            }

        }

        //点击事件
        if (onItemClickListener != null) {
            // Click handlers read the listener field when fired and pass the row's current layout
            // position.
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
                    // Not consuming the long press lets Android also deliver a normal click on
                    // release.
                    return false;
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_show_content;
        public TextView tv_class_time;

        /**
         * The title field holds the view with id tv_show_state, content holds tv_content and the
         * time holds tv_date.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=(TextView)itemView.findViewById(R.id.tv_show_state);
            tv_show_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_class_time=(TextView)itemView.findViewById(R.id.tv_date);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_item_msg_info, viewGroup, false);
        return new ViewHolder(view);
    }

    public MyMsgInfoAdapter(Context context) {
        this.mContext = context;
    }

}
