/*
 * Creates one footprint row from item_foot_print for each FootPrintBean in the list given at
 * construction. Binding does not touch a row's views, so each row appears exactly as the layout
 * inflates it and no bean field is read.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmeto.app.R;
import com.selmeto.app.bean.FootPrintBean;

import java.util.List;

public class FootPrintAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FootPrintBean> mList;
    private final LayoutInflater mLayoutInflater;

    public FootPrintAdapter(List<FootPrintBean> mList, Context context) {
        this.mList = mList;
        this.mContext = context;

        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.item_foot_print, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }

    /**
     * A non-static inner class with no view references; it holds an implicit reference to the
     * enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
