/*
 * Pages full-screen zoomable images in a ViewPager, one URL per page, with a loading indicator
 * shown over each page until its image resolves. instantiateItem inflates the page, starts the
 * indicator and the main Glide load, and adds the view to the container. destroyItem removes it,
 * and isViewFromObject matches because the page view itself is the key object. Tapping an image
 * finishes the hosting ImageActivity.
 */
package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.selmeto.app.R;
import com.selmeto.app.base.ImageActivity;

import java.util.List;

public class PhotoViewAdapter extends PagerAdapter implements View.OnClickListener {
    private List<String> mList;
    private final LayoutInflater mLayoutInflater;
    private Context mContext;

    public PhotoViewAdapter(List<String> list, Context context) {
        this.mList = list;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.layout_photo_view, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img_view);
        //加载进度
        Glide.with(mContext).load(R.drawable.load).into(imageView);
        // The indicator is made visible before the real load starts; the listener below hides it
        // once that load succeeds or fails.
        imageView.setVisibility(View.VISIBLE);
        PhotoViewAttacher mAttacher = photoView.getAttacher();
        // The attacher's click listener is this adapter, so a tap on the photo calls onClick.
        mAttacher.setOnClickListener(this);
        RequestBuilder<Drawable> stringRequestBuilder = Glide.with(mContext)
                .load(mList.get(position));
        stringRequestBuilder.placeholder(R.drawable.no_banner);
        // DATA caches the original downloaded bytes, so reopening a page decodes from disk instead
        // of downloading again.
        stringRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
        stringRequestBuilder.error(R.drawable.img_empty_msg);
        // Both callbacks clear the indicator's own Glide request and hide it. Returning false lets
        // Glide still deliver the image or the img_empty_msg error drawable to the PhotoView.
        stringRequestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Glide.with(mContext).clear(imageView);
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Glide.with(mContext).clear(imageView);
                imageView.setVisibility(View.GONE);
                return false;
            }
        });
        stringRequestBuilder.into(photoView);
        container.addView(view);
        return view;
    }

    /**
     * Casts the context to ImageActivity, so this adapter must be built with that activity as its
     * context; otherwise a tap throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        ((ImageActivity) mContext).finish();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view, so an identity comparison is enough.
        return view == object;
    }
}
