/*
 * Adapter for a grid whose cells all use one layout and get no content from the list: the String
 * list only sets how many cells there are. Binding just wires tap and long-press callbacks that
 * report the cell's layout position to one OnItemClickListener. setData, addData and clear manage
 * the list and each triggers a full rebind.
 */
package com.selmeto.app.ui.questionanswer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeto.app.R;
import com.selmeto.app.ui.components.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class QueationAnswerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mDatas = new ArrayList<>();
    private Context mContext ;

    public QueationAnswerGridAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_questionanswer_gridview_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        // Listeners are attached only when a callback is registered at bind time; cells bound
        // earlier get none until rebound.
        if(onItemClickListener != null) {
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
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver the tap to the click listener when the finger lifts.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A non-null list is kept by reference, so later addData and clear modify the caller's list;
     * null clears the current list instead.
     */
    public void setData(List<String> data) {
        if (data != null) {
            mDatas = data;
        } else {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    public void addData(List<String> data) {
        // Null or empty input adds nothing, but the grid is still fully rebound.
        if (mDatas != null && data != null && !data.isEmpty()) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear(){
        mDatas.clear();
        notifyDataSetChanged();

    }

    /**
     * Returns null for an empty grid, otherwise the live backing list.
     */
    public List<String> getmDatas(){
        if (mDatas != null && mDatas.size() > 0){
            return mDatas;
        }
        return null;
    }

    // 点击事件
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
