/*
 * Binds one row of the user's microlesson list and styles its live-status label. setData loads
 * img_list with Glide, fills in the title, lecturer and price through DataUtils, and formats the
 * opening time as yyyy-MM-dd. It then picks the label's background, text and colour from status 0,
 * 1 or 2. setType shows or hides the same label. The two calls set separate properties, so they
 * can run in either order.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeto.app.R;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.DateUtil;

public class MineMicroViewHolder extends RecyclerView.ViewHolder{
    private View view;
    /**
     * Final because it is assigned once in the constructor. setData styles it and setType controls
     * whether it is visible.
     */
    private final TextView tvStatus;
    private ImageView mImgHead;
    private TextView mTvTitle;
    private TextView mTvDate;
    private CheckBox mCkStart;
    private CheckBox mCkCollect;
    private TextView mTvSpeaker;
    private TextView mTvSpeakerName;
    private TextView mTvPrice;//价格


    public MineMicroViewHolder(View view) {
        super(view);
        this.view=view;
        mImgHead=view.findViewById(R.id.img_head);
        mTvTitle=view.findViewById(R.id.tv_title);
        mTvDate=view.findViewById(R.id.tv_date);
        mCkStart=view.findViewById(R.id.ck_start);
        mCkCollect=view.findViewById(R.id.ck_collect);
        mTvSpeaker=view.findViewById(R.id.tv_speaker);
        mTvSpeakerName=view.findViewById(R.id.tv_speaker_name);
        mTvPrice=view.findViewById(R.id.tv_price);
        tvStatus=view.findViewById(R.id.tv_status);



    }

    public void setData(Context context, MicroLessonsListBean.DataBean dataBean){
        RequestBuilder<Drawable> mRequestBuilder= Glide.with(context).load(dataBean.getImg_list());
        mRequestBuilder.placeholder(R.drawable.no_banner);
        mRequestBuilder.error(R.drawable.no_banner);
        mRequestBuilder.centerCrop();
        mRequestBuilder.into(mImgHead);
        DataUtils.setData(dataBean.getTitle(),mTvTitle,true);
        DataUtils.setData(dataBean.getLecturer_name(),mTvSpeakerName,true);
        // The price gets a yuan sign before DataUtils sees it, so "12.00" shows as "¥12.00".
        DataUtils.setData("¥"+dataBean.getNow_price(),mTvPrice,true);
        //日期格式化
        String date= DateUtil.getFormatDate(dataBean.getOpened_at(),"yyyy-MM-dd");
        mTvDate.setText(date);
        // Status 0 and 2 share the img_ready background and blue text, while 1 uses img_ongoing
        // with red text. Any other value leaves the label as the previous bind left it.
        if(dataBean.getStatus()==0){
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ready));
            tvStatus.setText("即将开始...");
            tvStatus.setTextColor(context.getResources().getColor(R.color.color_4bc7f3));
        }else if(dataBean.getStatus()==1){
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ongoing));
            tvStatus.setText("正在进行...");
            tvStatus.setTextColor(Color.parseColor("#f54440"));
        }else if(dataBean.getStatus()==2){
            tvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ready));
            tvStatus.setText("直播结束");
            tvStatus.setTextColor(context.getResources().getColor(R.color.color_4bc7f3));
        }
    }

    //type为2时隐藏状态标签
    public void setType(int type){
        // Type 2 hides the label with GONE, so it takes no space. Any other type makes it visible
        // again, which matters when a recycled row had it hidden.
        if(type==2){
            tvStatus.setVisibility(View.GONE);//隐藏
        }else tvStatus.setVisibility(View.VISIBLE);//显示

    }
}
