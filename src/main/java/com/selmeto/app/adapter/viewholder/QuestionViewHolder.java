/*
 * Row holder for a question item. The constructor only stores the view, and setData leaves the row
 * as inflated.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmeto.app.bean.MicroLessonsListBean;

/*
 * 我的提问item
 * */
public class QuestionViewHolder extends RecyclerView.ViewHolder {

    public QuestionViewHolder(View view) {
        super(view);

    }

    public void setData(Context context, MicroLessonsListBean.DataBean dataBean) {
    }
}
