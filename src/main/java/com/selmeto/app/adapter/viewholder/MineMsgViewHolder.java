/*
 * Row holder that only hands its view to RecyclerView.ViewHolder and binds no data.
 */
package com.selmeto.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MineMsgViewHolder extends RecyclerView.ViewHolder {

    public MineMsgViewHolder(View view) {
        super(view);
    }
}
