/*
 * Binds the header row of the user's microlesson list. Glide loads the cover into the head image
 * with the no_banner placeholder, DataUtils fills in the title, lecturer and price, and the
 * opening time is shown as yyyy-MM-dd.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

/*
 * 我的微课头部
 * */
public class MineMicroHeadViewHolder extends RecyclerView.ViewHolder{
    View view;
    ImageView mImgHead;
    TextView mTvTitle;
    TextView mTvDate;
    CheckBox mCkStart;
    CheckBox mCkCollect;
    TextView mTvSpeaker;//主讲人
    TextView mTvSpeakerName;
    TextView mTvPrice;//价格


    public MineMicroHeadViewHolder(View view) {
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

    }

    public void setData(Context context, MicroLessonsListBean.DataBean dataBean){
        // The header loads getCover, while MineMicroViewHolder and ClassViewHolder load
        // getImg_list for their rows.
        RequestBuilder<Drawable> mRequestBuilder= Glide.with(context).load(dataBean.getCover());
        mRequestBuilder.placeholder(R.drawable.no_banner);
        mRequestBuilder.error(R.drawable.no_banner);
        mRequestBuilder.centerCrop();
        mRequestBuilder.into(mImgHead);
        DataUtils.setData(dataBean.getTitle(),mTvTitle,true);
        DataUtils.setData(dataBean.getLecturer_name(),mTvSpeakerName,true);
        // The yuan sign is added before DataUtils sees the value, so a price of "0.00" shows as
        // "¥0.00" and not as free.
        DataUtils.setData("¥"+dataBean.getNow_price(),mTvPrice,true);
        //日期格式化
        String date= DateUtil.getFormatDate(dataBean.getOpened_at(),"yyyy-MM-dd");
        // Only the formatted string is set: year, month and day, with no time of day.
        mTvDate.setText(date);
    }
}
