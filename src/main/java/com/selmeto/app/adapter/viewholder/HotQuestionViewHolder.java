/*
 * Row holder for hot questions. The constructor only passes the view to RecyclerView.ViewHolder,
 * and setData binds nothing, so rows show the layout as inflated.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmeto.app.bean.HomeBean;

public class HotQuestionViewHolder extends RecyclerView.ViewHolder{
    public HotQuestionViewHolder(View view, Context mContext, int fragmentShowType) {
        super(view);
    }

    public void setData(HomeBean.HotQuestionBean hotQuestionBean, int fragmentShowType) {
    }
}
