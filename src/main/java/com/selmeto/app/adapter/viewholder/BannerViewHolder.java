/*
 * Runs a home-screen image carousel inside a RecyclerView row. The constructor sets the Banner to
 * autoplay every 3000 ms and registers this holder to handle both its clicks and its page changes.
 * setData stores the bean and starts the Banner with its data list. A click opens
 * MicroLessonInfoAndBuyActivity for the course at the clicked position, and a page change checks
 * the matching RadioButton in the indicator group. start and stop only switch autoplay on and off.
 */
package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.ui.microlesson.activity.MicroLessonInfoAndBuyActivity;
import com.selmeto.app.util.HomeBannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

//轮播
public class BannerViewHolder extends RecyclerView.ViewHolder implements OnBannerListener,ViewPager.OnPageChangeListener {
    private View view;
    private Banner mBanner;
    private Context mContext;
    private RadioGroup mRadioGroup;
    /**
     * Set by setData. OnBannerClick indexes its data list with the clicked position, so clicks
     * depend on setData having run first.
     */
    private HomeBean.BannerBean mbannerBean;

    public BannerViewHolder(View view, Context mContext) {
        super(view);
        this.mContext=mContext;
        this.view=view;
        mRadioGroup=view.findViewById(R.id.indicator_group);
        mBanner =view.findViewById(R.id.banner);
        mBanner.setBannerAnimation(Transformer.Default);
        //是否自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置轮播样式
        mBanner.setBannerStyle(0);
        //设置图片点击事件
        mBanner.setOnBannerListener(this);
        mBanner.setOnPageChangeListener(this);
    }
    @Override
    public void OnBannerClick(int position) {
        //跳转
        Intent intent=new Intent(mContext, MicroLessonInfoAndBuyActivity.class);
        // The concatenation turns the course id into a String extra stored under the key
        // course_id.
        intent.putExtra("course_id", mbannerBean.getData().get(position).getCourse_id()+"");
        mContext.startActivity(intent);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages past the last radio button are skipped. With 5 images and 3 buttons, pages 3 and 4
        // leave the last checked button as it was.
        if(position<mRadioGroup.getChildCount()) {
            RadioButton radioButton= (RadioButton) mRadioGroup.getChildAt(position);
            radioButton.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setData(HomeBean.BannerBean bannerBean){
        // Null or empty input returns before anything changes, so the banner keeps its earlier
        // images and bean.
        if(bannerBean ==null||bannerBean.getData()==null||bannerBean.getData().isEmpty()){
            return;
        }
        mbannerBean= bannerBean;
        //设置图片加载器
        mBanner.setImageLoader(new HomeBannerImageLoader());
        mBanner.setImages(bannerBean.getData());//轮播图片数据
        mBanner.start();
    }
    public void start(){
        //开始轮播
        mBanner.startAutoPlay();
    }

    public void stop() {
        //结束轮播
        mBanner.stopAutoPlay();
    }
}
