/*
 * Drops superadapter item clicks that arrive under 600 ms after the last accepted one; subclasses
 * handle the accepted clicks in onMultiItemClick.
 */
package com.selmeto.app.ui.microlesson.adapter;

import android.view.View;

import org.byteam.superadapter.OnItemClickListener;

public abstract class OnMultiNbClickListener implements OnItemClickListener {
    private long lastClickTime;
    private final int MIN_CLICK_DELAY_TIME = 600;

    @Override
    public void onItemClick(View v, int position, int viewType) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks leave lastClickTime unchanged. Example: accepted at 1000 ms, 1400
        // dropped, 1700 accepted.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiItemClick(v, position, viewType);
        }
    }

    public abstract void onMultiItemClick(View v, int position, int viewType);
}
