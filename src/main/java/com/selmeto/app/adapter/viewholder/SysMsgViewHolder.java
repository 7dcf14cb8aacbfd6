/*
 * Row holder for system messages that finds the content, date and next text views. setDate is
 * empty, so those views keep their layout text.
 */
package com.selmeto.app.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.MsgBean;

/*
 * 系统消息
 * */
public class SysMsgViewHolder extends RecyclerView.ViewHolder{
    TextView mTvContent;
    TextView mTvDate;
    TextView mTvNext;

    public SysMsgViewHolder(View view) {
        super(view);
        mTvContent=view.findViewById(R.id.tv_content);
        mTvDate=view.findViewById(R.id.tv_date);
        mTvNext=view.findViewById(R.id.tv_next);
    }

    public void setDate(MsgBean msgBean) {
    }
}
