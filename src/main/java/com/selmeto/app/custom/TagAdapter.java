package com.selmeto.app.custom;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supplies the tag views of a {@link TagFlowLayout} and the positions to show as selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> mDatas;
    /**
     * TagFlowLayout reads this set only in setAdapter. Taps change the layout's own set, not this
     * one.
     */
    final Set<Integer> mSelected = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mDatas = datas;
    }

    public TagAdapter(T[] datas) {
        // Arrays.asList is a fixed-size view of the array, so later writes to the array show
        // through.
        mDatas = Arrays.asList(datas);
    }

    int getCount() {
        // A null list gives no tags.
        return mDatas == null ? 0 : mDatas.size();
    }

    T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Marks these positions selected; a layout already showing this adapter is rebuilt with them.
     */
    public void setSelectedList(Set<Integer> set) {
        mSelected.clear();
        if (set != null) {
            mSelected.addAll(set);
        }
        if (mLayout != null) {
            // This rebuilds every tag view.
            mLayout.setAdapter(this);
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
