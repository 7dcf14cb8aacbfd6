/*
 * Gives every RecyclerView item the same margin on each side, set in dp and converted to pixels
 * each time an item's offsets are requested.
 */
package com.selmeto.app.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目四周留白，单位 dp
 */
public class SwanDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int top;
    private int bottom;


    /**
     * Arguments go left, right, top, bottom, all in dp.
     */
    public SwanDividerItemDecoration(int left, int right, int top, int bottom) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;

    }

    /**
     * Defaults to 10dp on all four sides.
     */
    public SwanDividerItemDecoration() {
        super();
        this.top = 10;
        this.left = 10;
        this.bottom = 10;
        this.right = 10;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Neighbouring offsets add up: with the defaults, two stacked items sit 10 + 10 = 20dp
        // apart, while the list edges get 10dp.
        outRect.left = DisplayUtils.dp2px(parent.getContext(), left);
        outRect.top = DisplayUtils.dp2px(parent.getContext(), top);
        outRect.bottom = DisplayUtils.dp2px(parent.getContext(), bottom);
        outRect.right = DisplayUtils.dp2px(parent.getContext(), right);


    }
}
