/*
 * Defers page loading until both the page is visible and its view exists. The stored content view
 * is the shared gate: onCreateView sets it and may call lazyLoad, setUserVisibleHint calls
 * lazyLoad only while the view is set, and onDestroyView clears it.
 */
package com.selmeto.app.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment for ViewPager pages: inflates setContentView() and calls lazyLoad() each time the page
 * becomes visible to the user once its view exists.
 */
public abstract class LazyLoadFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView; while it is null, visibility changes
     * do not trigger lazyLoad.
     */
    private View mContentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(setContentView(), container, false);
        // Handles a hint that arrived before the view existed, since setUserVisibleHint skipped
        // lazyLoad then.
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        return mContentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContentView != null) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContentView = null;
    }

    protected View getContentView() {
        return mContentView;
    }

    protected abstract int setContentView();

    protected abstract void lazyLoad();
}
