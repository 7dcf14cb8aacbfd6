/*
 * Feeds a RecyclerView with course section rows, each showing a title, a free-trial badge and a
 * playing icon. setData, addData and clear change the list, and each one calls
 * notifyDataSetChanged, so every row rebinds after any change. onCreateViewHolder inflates a row
 * and its holder looks up the three views once. onBindViewHolder then fills those views from the
 * item at that position and attaches click and long-click handlers that report to the listener
 * given to setOnItemClickListener.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.UserMicroClassSectionBean;
import com.selmeto.app.ui.components.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class MicroLessonsMediaListAdapter extends RecyclerView.Adapter<MicroLessonsMediaListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * 数据集
     */
    private List<UserMicroClassSectionBean.DataBean> mDatas = new ArrayList<UserMicroClassSectionBean.DataBean>();

    /**
     * Returns null instead of an empty list when there are no items, so callers must check for
     * null before iterating.
     */
    public List<UserMicroClassSectionBean.DataBean> getmDatas() {
        return mDatas != null && mDatas.size() > 0 ? mDatas : null;
    }

    /**
     * A non-null argument becomes the backing list itself, so later edits the caller makes to it
     * show here after the next refresh. A null argument empties whichever list is currently held,
     * and that may be one a caller passed in earlier.
     */
    public void setData(List<UserMicroClassSectionBean.DataBean> beans) {
        if (beans != null) {
            mDatas = beans;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Appends to the held list. A null or empty argument adds nothing but still refreshes every
     * row.
     */
    public void addData(List<UserMicroClassSectionBean.DataBean> mDatas) {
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

    public MicroLessonsMediaListAdapter(Context context) {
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

        // A null item skips all view updates, so the row keeps whatever the previous binding left
        // in it; the same holds for a null title alone.
        if (mDatas.get(position) != null) {
            if (mDatas.get(position).getTitle() != null) {
                holder.tv_show_madia_title.setText(mDatas.get(position).getTitle());
            }
            /*判断是否是免费试听的标题**/
            if (!TextUtils.isEmpty(mDatas.get(position).getIs_try())) {
                if (mDatas.get(position).getIs_try().equals("1")) {
                    holder.tv_show_free_demo.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_show_free_demo.setVisibility(View.GONE);
                }
            } else {
                holder.tv_show_free_demo.setVisibility(View.GONE);
            }

            if (mDatas.get(position).isPlaying2()) {
                holder.img_show_isplaying.setVisibility(View.VISIBLE);
            } else {
                holder.img_show_isplaying.setVisibility(View.GONE);
            }

        }

        //点击事件
        if (onItemClickListener != null) {
            // Handlers are attached only if a listener is already set when the row binds. When
            // fired, they read the adapter's listener field and pass getLayoutPosition at that
            // moment rather than the bind-time position.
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
                    // Returning false leaves the long press unconsumed, so Android may also
                    // deliver the ordinary click when the finger lifts.
                    return false;
                }
            });
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView img_show_isplaying;
        public TextView tv_show_madia_title;
        public TextView tv_show_free_demo;

        public ViewHolder(View view){
            super(view);
            img_show_isplaying=(ImageView)view.findViewById(R.id.img_show_isplaying);
            tv_show_madia_title=(TextView)view.findViewById(R.id.tv_show_madia_title);
            tv_show_free_demo=(TextView)view.findViewById(R.id.tv_show_free_demo);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // attachToRoot is false so that RecyclerView attaches the row itself while the parent
        // still supplies its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_mdedia_list_layout, viewGroup, false);
        return new ViewHolder(view);
    }
}
