// Stand-in for SuperAdapter 3.6 (org.byteam.superadapter): a RecyclerView adapter over a list with several
// row types, rows bound by onBind(), taps reported to its OnItemClickListener.
package org.byteam.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    private final List<T> mData;
    private final IMulItemViewType<T> mMulItemViewType;
    private OnItemClickListener mOnItemClickListener;

    public SuperAdapter(Context context, List<T> items, IMulItemViewType<T> mulItemViewType) {
        mContext = context;
        mData = items == null ? new ArrayList<T>() : items;
        mMulItemViewType = mulItemViewType;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    @Override
    public int getItemViewType(int position) {
        return mMulItemViewType.getItemViewType(position, mData.get(position));
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final SuperViewHolder holder = new SuperViewHolder(LayoutInflater.from(mContext)
                .inflate(mMulItemViewType.getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, viewType, holder.getAdapterPosition());
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, holder.getItemViewType(), position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getCount() {
        return getItemCount();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    public void addAll(List<T> items) {
        addAll(mData.size(), items);
    }

    public void addAll(int index, List<T> items) {
        mData.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    /** Turns off the rows' load animation; this stand-in has none. */
    public void cancelLoadAnimation() {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
