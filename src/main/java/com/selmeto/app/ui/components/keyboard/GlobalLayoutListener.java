package com.selmeto.app.ui.components.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible frame and reports when the soft keyboard shows or hides: the
 * keyboard counts as shown when it covers more than a quarter of the root view.
 */
public class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View mView;
    private final OnKeyboardChangedListener mListener;
    private boolean mVisible;

    public GlobalLayoutListener(View view, OnKeyboardChangedListener listener) {
        mView = view;
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = mView.getRootView().getHeight();
        int covered = rootHeight - rect.bottom;
        // E.g. a 1920 px root with frame bottom 1000 leaves 920 px covered, over 480, so the
        // keyboard counts as shown. A 120 px navigation bar alone stays under the quarter.
        boolean visible = covered > rootHeight / 4;
        // mVisible starts false, so only changes are reported and a first hidden layout sends
        // nothing.
        if (visible != mVisible) {
            mVisible = visible;
            // Hidden: what is left below the frame is the navigation bar.
            mListener.onChange(visible, rect.left, rect.bottom, visible ? 0 : covered);
        }
    }
}
