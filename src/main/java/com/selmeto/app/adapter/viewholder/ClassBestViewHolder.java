package com.selmeto.app.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.selmeto.app.util.DataUtils;

/*
 * 最新课程  头布局
 * */
public class ClassBestViewHolder extends RecyclerView.ViewHolder {
    private  final ImageView mImgHead;
    private  final TextView mTvTitle;
    private  final TextView mTvAdmin;
    private  final TextView mTvPrice;
    private final int pageNum=1;//微课exe页
    private Context context;
    private LinearLayout mLayoutContent;
    private TextView mTvMore;

    /**
     * Header item for the latest-courses section. Both setData overloads fill the same image and
     * three text views.
     */
    public ClassBestViewHolder(View view, final Context context) {
        super(view);
        this.context=context;

        mImgHead=view.findViewById(R.id.img_head);
        mTvTitle=view.findViewById(R.id.tv_title);
        mTvAdmin=view.findViewById(R.id.tv_admin);
        mTvPrice=view.findViewById(R.id.tv_price);

    }

    public void setData(HomeBean.BestClassBean.DataBean dataBean) {

        setViewHeightByWidth(mImgHead);
        DataUtils.loadImage2(context, dataBean.getImg_list(), mImgHead);//加载图片
        DataUtils.setData(dataBean.getTitle(), mTvTitle,true);//课题
        DataUtils.setData("主讲人:"+dataBean.getLecturer_name(), mTvAdmin,true);//主讲人
        // The price arrives as a string. Only the exact text "0.00" shows as free. Any other
        // value, such as "0.0" or "12.50", follows the label as given. The price must not be null
        // here.
        if(dataBean.getNow_price().equals("0.00")){
            DataUtils.setData("定价:免费", mTvPrice,true);//定价
        }else DataUtils.setData("定价:"+dataBean.getNow_price(), mTvPrice,true);//定价
    }

    //绘制前把高度设为与宽度相同
    public  void setViewHeightByWidth(final ImageView imageView) {
        // The listener runs once, after measuring and before the next draw, and then removes
        // itself. Returning true lets that draw go ahead. Example: a measured width of 300 px
        // gives a 300 x 300 image. Each setData call adds a new listener, and the grid binds
        // again when it is measured, so the size is set only when it changes: setting it
        // anyway asks for another layout, which binds again, without end.
        final ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int w = imageView.getMeasuredWidth();
                int h = imageView.getMeasuredHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams.width != w || layoutParams.height != w) {
                    layoutParams.width = imageView.getMeasuredWidth();
                    layoutParams.height = imageView.getMeasuredWidth();
                    imageView.setLayoutParams(layoutParams);
                }
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Same binding as the latest-course overload, for online-course items.
     */
    public void setData(HomeBean.OnLineBean.DataBean dataBean) {
        setViewHeightByWidth(mImgHead);
        DataUtils.loadImage2(context, dataBean.getImg_list(), mImgHead);//加载图片
        DataUtils.setData(dataBean.getTitle(), mTvTitle,true);//课题
        DataUtils.setData("主讲人:"+dataBean.getLecturer_name(), mTvAdmin,true);//主讲人
        if(dataBean.getNow_price().equals("0.00")){
            DataUtils.setData("定价:免费", mTvPrice,true);//定价
        }else DataUtils.setData("定价:"+dataBean.getNow_price(), mTvPrice,true);//定价
    }
}
