// Stand-in for SuperAdapter 3.6's SuperViewHolder: finds and fills a row's views.
package org.byteam.superadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Searches on each call, whereas SuperViewHolder keeps the views it finds in a cache.
     */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }

    public SuperViewHolder setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
        return this;
    }
}
