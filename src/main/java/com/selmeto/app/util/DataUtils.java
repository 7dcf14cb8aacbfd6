/*
 * Static helpers shared across screens: checking the status envelope of a server response, loading
 * remote or local images into views through Glide with default images, and filling a TextView.
 * disposeErrorCode returns whether a JSON response reports success and shows a toast in every
 * failure case except unparseable JSON. The image loaders differ only in default drawable, target
 * view type, caching and transformation.
 */
package com.selmeto.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selmeto.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    /**
     * 判断服务器返回数据
     */
    public static boolean disposeErrorCode(Context context, String dataStr) {
        // Returns true only when the "dec" object's "code" is "000000". For example,
        // {"dec":{"code":"000000"}} gives true, while {"dec":{"code":"1","msg":"x"}} shows "x" and
        // gives false.
        try {
            // Null or empty input, a missing "dec" object or an empty code each show the same
            // generic toast and return false.
            if (TextUtils.isEmpty(dataStr)) {
                ToastUtils.getInstance(context).showToast("未知错误,请稍后重试");
                return false;
            }

            JSONObject js = new JSONObject(dataStr);
            JSONObject dec = js.optJSONObject("dec");
            if (dec == null) {
                ToastUtils.getInstance(context).showToast("未知错误,请稍后重试");
                return false;
            }
            String code = dec.optString("code");
            String msg = dec.optString("msg");

            if (TextUtils.isEmpty(code)) {
                ToastUtils.getInstance(context).showToast("未知错误,请稍后重试");
                return false;
            }

            if (code.equals("000000")) {
                return true;
            } else {
                // The server's msg is shown after one phrase is rewritten and two substrings are
                // removed; replaceAll treats these as regular expressions, and they contain no
                // special characters.
                ToastUtils.getInstance(context).showToast(
                        msg.replaceAll("接力币不够啊", "天鹅币不足").replaceAll("长沙", "")
                                .replaceAll("北京", ""));
            }
        } catch (JSONException e) {
            // Text that is not valid JSON, or not a JSON object, lands here: nothing is shown to
            // the user, and the method falls through to false.
            e.printStackTrace();
        }
        return false;
    }


    public static void loadHeadImage(final Context mContext,String url, ImageView img) {
        // A null or empty URL starts no request.
        if(url!=null&&!url.equals("")){
            // The suffix test is case-sensitive: "a.gif" is loaded as an animated GIF, while
            // "a.GIF" goes through the still-bitmap path.
            if(url.endsWith(".gif")){
                RequestBuilder<GifDrawable> imgload = Glide.with(mContext).asGif().load(url);

                imgload.placeholder(R.drawable.img_head_default);
                imgload.error(R.drawable.img_head_default);
                imgload.centerCrop();
                // DATA caches the downloaded source on disk rather than the resized result.
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }else{
                RequestBuilder<Bitmap> imgload = Glide.with(mContext).asBitmap().load(url);
                imgload.centerCrop();
                imgload.placeholder(R.drawable.img_head_default);// 设置正在加载的默认图片
                imgload.error(R.drawable.img_head_default);/* 设置图片获取失败载入的默认图片 */
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }
        }

    }
    /**
     * Same flow as loadHeadImage, with the banner default drawable instead of the head image.
     */
    public static void loadImage(final Context mContext,String url, ImageView img) {
        if(url!=null&&!url.equals("")){
            if(url.endsWith(".gif")){
                RequestBuilder<GifDrawable> imgload = Glide.with(mContext).asGif().load(url);

                imgload.placeholder(R.drawable.no_banner);
                imgload.error(R.drawable.no_banner);
                imgload.centerCrop();
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }else{
                RequestBuilder<Bitmap> imgload = Glide.with(mContext).asBitmap().load(url);
                imgload.centerCrop();
                imgload.placeholder(R.drawable.no_banner);// 设置正在加载的默认图片
                imgload.error(R.drawable.no_banner);/* 设置图片获取失败载入的默认图片 */
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }
        }

    }

    /**
     * Same flow again, with the second banner default drawable.
     */
    public static void loadImage2(final Context mContext,String url, ImageView img) {
        if(url!=null&&!url.equals("")){
            if(url.endsWith(".gif")){
                RequestBuilder<GifDrawable> imgload = Glide.with(mContext).asGif().load(url);

                imgload.placeholder(R.drawable.no_banner2);
                imgload.error(R.drawable.no_banner2);
                imgload.centerCrop();
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }else{
                RequestBuilder<Bitmap> imgload = Glide.with(mContext).asBitmap().load(url);
                imgload.centerCrop();
                imgload.placeholder(R.drawable.no_banner2);// 设置正在加载的默认图片
                imgload.error(R.drawable.no_banner2);/* 设置图片获取失败载入的默认图片 */
                imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
                imgload.into(img);
            }
        }

    }

    /**
     * 头像
     */
    public static void loadCircleImage(final Context mContext, String url, CircleImageView img) {

        // There is no URL check here; Glide receives the URL as given and shows the error drawable
        // if the load fails.
        RequestBuilder<Drawable> imgload = Glide.with(mContext).load( url);
        imgload.error(R.drawable.no_banner2);// 设置图片获取失败载入的默认图片
        imgload. into(img);
    }
    /**
     * 头像
     */
    public static void loadCircleImage2(final Context mContext, String url, YLCircleImageView img) {

        RequestBuilder<Drawable> imgload = Glide.with(mContext).load( url);
        imgload.error(R.drawable.no_banner2);// 设置图片获取失败载入的默认图片
        imgload. into(img);
    }

    /**
     * Loads without a URL check or disk-cache setting and applies the caller's transformation to
     * the centre-cropped image.
     */
    public static void loadImage(final Context mContext,String url, ImageView img, BitmapTransformation transformation) {
        RequestBuilder<Drawable> imgload = Glide.with(mContext).load(url);
        imgload.placeholder(R.drawable.no_banner);// 设置正在加载的默认图片
        imgload.error(R.drawable.no_banner);/* 设置图片获取失败载入的默认图片 */
        imgload.centerCrop();
        imgload.transform(transformation);
        imgload.into(img);
    }

    /**
     * Overload for a local file: memory caching stays on, and ALL keeps both the source data and
     * the transformed result on disk.
     */
    public static void loadImage(final Context mContext, File url, ImageView img) {

        RequestBuilder<Drawable> imgload = Glide.with(mContext).load(url);
        imgload.skipMemoryCache(false);

        imgload.diskCacheStrategy(DiskCacheStrategy.ALL);
        imgload.error(R.drawable.no_banner);
        imgload.into(img);
    }

    /**
     * 加载代码图
     */
    public static void loadComplieImage(final Context mContext, String url, final ImageView img) {
        // The image is delivered to a custom target instead of the view, so only a successful load
        // reaches img.
        RequestBuilder<Bitmap> imgload = Glide.with(mContext).asBitmap().load(url);
        imgload.placeholder(R.drawable.no_banner);// 设置正在加载的默认图片
        imgload.error(R.drawable.no_banner);/* 设置图片获取失败载入的默认图片 */
        imgload.centerCrop();
        imgload.diskCacheStrategy(DiskCacheStrategy.DATA);
        // The target asks Glide for a 180 × 180 px bitmap, which onResourceReady then sets on the
        // captured ImageView.
        imgload.into(new SimpleTarget<Bitmap>(180, 180) {

            @Override
            public void onResourceReady(Bitmap arg0,
                                        Transition<? super Bitmap> arg1) {
                img.setImageBitmap(arg0);

            }
        });
    }

    /**
     * 设置数据
     *
     * @param text_info 显示的文字
     * @param tv 目标控件
     * @param visiable 是否显示控件
     */
    public static void setData(String text_info, TextView tv, boolean visiable) {
        // Null or empty text clears the view instead of leaving its old text; visibility follows
        // the flag independently of the text.
        if (!TextUtils.isEmpty(text_info)) {
            tv.setText(text_info);
        } else {
            tv.setText("");
        }
        if (visiable) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
