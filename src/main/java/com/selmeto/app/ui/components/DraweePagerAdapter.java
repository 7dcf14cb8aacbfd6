/*
 * Pager adapter that shows one zoomable image page per URL. instantiateItem inflates a
 * PhotoDraweeView, loads the page's URL with animations auto-playing, and gives it a starting size
 * of -1 by 160 dp. When the final image arrives, the view is resized to the image's real width and
 * height. Each page's view is also its key: destroyItem removes that view, and isViewFromObject
 * matches by identity.
 */
package com.selmeto.app.ui.components;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selmeto.app.R;

import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

public class DraweePagerAdapter extends PagerAdapter {

    private ArrayList<String> urls;
    private int pos;
    /**
     * getCount reads urls.size() live, so this holds only the size at construction.
     */
    private int count;


    public DraweePagerAdapter(ArrayList<String> urls, int pos) {
        this.urls = urls;
        this.pos = pos;
        count = urls.size();
    }


    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public int getCount() {
        return urls.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView photoDraweeView = (PhotoDraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.news_layout_imageview, container, false);
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                ImageInfo info = (ImageInfo) imageInfo;
                // A null final image leaves the view at its starting size.
                if (imageInfo == null) {
                    return;
                }
                photoDraweeView.update(info.getWidth(), info.getHeight());
            }
        };
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(urls.get(position)));
        // Passing the view's existing controller lets Fresco reuse it rather than build a new one.
        PipelineDraweeControllerBuilder build = builder.setAutoPlayAnimations(true).setControllerListener(listener).setOldController(photoDraweeView.getController());
        photoDraweeView.setController(build.build());
        photoDraweeView.update(-1, com.blankj.utilcode.util.SizeUtils.dp2px(160.0f));
        try {
            // If adding the view fails, the error is logged and the view is still returned as the
            // page key.
            container.addView(photoDraweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception ex) {
            com.orhanobut.logger.Logger.e(ex.fillInStackTrace(), "DraweePagerAdapter:%s", ex.getMessage());
        }

        return photoDraweeView;
    }


    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
