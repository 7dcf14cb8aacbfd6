/*
 * Binds one microlesson to a list row. Glide loads img_list into the head image, center-cropped,
 * with no_banner shown while loading and on failure. Title, lecturer and price are set only when
 * they are non-empty, and the opening time is formatted as yyyy-MM-dd. The status label appears
 * only for online lessons and is styled by live status.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeto.app.R;
import com.selmeto.app.bean.MicroLessonsListBean;
import com.selmeto.app.util.DateUtil;

public class ClassViewHolder extends RecyclerView.ViewHolder{
    private ImageView mImgHead;
    private TextView mTvTitle;
    private TextView mTvSpeakerName;
    private TextView mTvDate;
    private TextView mTvPrice;
    private TextView mTvStatus;

    public ClassViewHolder(View view) {
        super(view);
        mImgHead=view.findViewById(R.id.img_head);
        mTvStatus=view.findViewById(R.id.tv_status);
        mTvTitle=view.findViewById(R.id.tv_title);
        mTvDate=view.findViewById(R.id.tv_date);
        mTvSpeakerName=view.findViewById(R.id.tv_speaker_name);
        mTvPrice=view.findViewById(R.id.tv_price);
    }

    public void setData(Context context, MicroLessonsListBean.DataBean dataBean){
        RequestBuilder<Drawable> mRequestBuilder= Glide.with(context).load(dataBean.getImg_list());
        mRequestBuilder.placeholder(R.drawable.no_banner);
        mRequestBuilder.error(R.drawable.no_banner);
        mRequestBuilder.centerCrop();
        mRequestBuilder.into(mImgHead);
        // An empty title skips setText, so the view keeps the text it already had, from the layout
        // or from an earlier bind of this recycled holder.
        if(!dataBean.getTitle().isEmpty()){
            mTvTitle.setText(dataBean.getTitle());
        }
        if(!dataBean.getLecturer_name().isEmpty()){
            mTvSpeakerName.setText(dataBean.getLecturer_name());
        }
        //日期格式化
        String date=DateUtil.getFormatDate(dataBean.getOpened_at(),"yyyy-MM-dd");
        mTvDate.setText(date);
        if(!dataBean.getNow_price().isEmpty()){
            // The yuan sign is added in front, so a price of "9.90" shows as "¥9.90".
            mTvPrice.setText("¥"+dataBean.getNow_price());
        }
        //直播状态，0：未开启，1：直播中，2：已结束
        if(dataBean.getIs_online()==1){
            mTvStatus.setVisibility(View.VISIBLE);
            if(dataBean.getStatus()==0){
                mTvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ready));
                mTvStatus.setText("即将开始...");
                mTvStatus.setTextColor(context.getResources().getColor(R.color.color_4bc7f3));
            }else if(dataBean.getStatus()==1){
                mTvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ongoing));
                mTvStatus.setText("正在进行...");
                mTvStatus.setTextColor(Color.parseColor("#f54440"));
            }else if(dataBean.getStatus()==2){
                mTvStatus.setBackground(context.getResources().getDrawable(R.drawable.img_ready));
                mTvStatus.setText("直播结束");
                mTvStatus.setTextColor(context.getResources().getColor(R.color.color_4bc7f3));
            }
        }else {
            // GONE rather than INVISIBLE, so the hidden label takes no space in the row.
            mTvStatus.setVisibility(View.GONE);
        }

    }
}
