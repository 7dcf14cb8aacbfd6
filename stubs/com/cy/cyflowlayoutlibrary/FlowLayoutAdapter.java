// Stand-in for cyflowlayoutlibrary's FlowLayoutAdapter: the items a FlowLayout shows, one layout each.
package com.cy.cyflowlayoutlibrary;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class FlowLayoutAdapter<T> {
    final List<T> list;
    private OnDataSetChangedListener mListener;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public abstract void onItemClick(int position, T bean);

    public abstract int getItemLayoutID(int position, T bean);

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        if (mListener != null) mListener.onDataSetChanged();
    }

    public interface OnDataSetChangedListener {
        void onDataSetChanged();
    }

    public static class ViewHolder {
        private final View mItemView;

        ViewHolder(View itemView) {
            mItemView = itemView;
        }

        public <V extends View> V getView(int id) {
            return mItemView.findViewById(id);
        }

        public void setText(int id, String text) {
            ((TextView) getView(id)).setText(text == null ? "" : text);
        }
    }
}
