/*
 * Callback reporting a clicked item's view, position and data object.
 */
package com.selmeto.app.util;

import android.view.View;

public interface OnItemClickListener {
    void itemClickListener(View view, int position, Object dataBean);
}
