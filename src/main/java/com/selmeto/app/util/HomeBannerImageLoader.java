/*
 * Supplies the banner's page views: createImageView inflates item_banner, and displayImage fills
 * its image, title, price and time views from the banner data item passed as path.
 */
package com.selmeto.app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.bean.HomeBean;
import com.youth.banner.loader.ImageLoaderInterface;

public class HomeBannerImageLoader implements ImageLoaderInterface<View> {
    public static final String TAG = HomeBannerImageLoader.class.getSimpleName();

    @Override
    public void displayImage(Context context, Object path, View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.img_head);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_pricing_int = (TextView) view.findViewById(R.id.tv_pricing_int);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        // path must be a HomeBean.BannerBean.DataBean; any other object throws ClassCastException
        // here.
        HomeBean.BannerBean.DataBean bean = (HomeBean.BannerBean.DataBean) path;

        DataUtils.loadImage(context, bean.getCover(), imageView);
        DataUtils.setData(bean.getTitle(), tv_title, true);
        // The price is compared as text: exactly "0.00" or "0" shows 免费, while "0.0" is shown as
        // it is.
        if (bean.getNow_price().equals("0.00") || bean.getNow_price().equals("0")) {
            DataUtils.setData("免费", tv_pricing_int, true);
        } else {
            DataUtils.setData("" + bean.getNow_price(), tv_pricing_int, true);
        }
        // The opening time is formatted as yyyy-MM-dd HH:mm:ss by DateUtil.getFormatDate.
        DataUtils.setData("课程时间:" + DateUtil.getFormatDate(bean.getOpened_at(), DateUtil.NORMFORMAT_STR), tv_time, true);
    }

    @Override
    public View createImageView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.item_banner, null, false);
    }
}
