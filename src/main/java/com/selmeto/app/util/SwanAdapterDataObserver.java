/*
 * Swaps a RecyclerView for a placeholder view whenever the observed adapter reports a change and
 * has no items.
 */
package com.selmeto.app.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView如果没有元素显示一个占位图
 */
public class SwanAdapterDataObserver extends RecyclerView.AdapterDataObserver {


    private View emptyView;
    private RecyclerView recyclerView;

    public SwanAdapterDataObserver(View emptyView, RecyclerView recyclerView) {
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // Reads the count from the RecyclerView's current adapter, so an adapter must be set; zero
        // items hide the list and show the placeholder.
        if (recyclerView.getAdapter().getItemCount() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only full changes and range changes are handled here; insert and remove notifications keep
     * the base class's empty handlers and do not toggle the views.
     */
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged();
    }
}
