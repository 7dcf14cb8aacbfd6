// Stand-in for SuperAdapter 3.6's OnItemClickListener.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View itemView, int viewType, int position);
}
