package com.selmeto.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.i.e.b_2;
import com.bumptech.glide.r.d;
import com.bumptech.glide.r.h.j;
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
        // Each page shows a loading animation in imageView on top of the photo until the request
        // finishes.
        View view = mLayoutInflater.inflate(R.layout.layout_photo_view, container, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img_view);
        //加载进度
        i.u(mContext).o(R.drawable.load).n(imageView);
        imageView.setVisibility(View.VISIBLE);
        PhotoViewAttacher mAttacher = photoView.getAttacher();
        mAttacher.setOnClickListener(this);
        c_2 stringRequestBuilder = i.u(mContext)
                .p(mList.get(position));
        stringRequestBuilder.N(R.drawable.no_banner);
        // Caches the original download on disk rather than only the resized copy.
        stringRequestBuilder.F(DiskCacheStrategy.SOURCE);
        stringRequestBuilder.I(R.drawable.img_empty_msg);
        stringRequestBuilder.K(new d<String, b_2>() {
            @Override
            public boolean onException(Exception e, String model, j<b_2> target, boolean isFirstResource) {
                // The listener hides the loading indicator whether the load fails or succeeds;
                // returning false leaves Glide to show the error drawable or the image as usual.
                i.g(imageView);
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(b_2 resource, String model, j<b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                i.g(imageView);
                imageView.setVisibility(View.GONE);
                return false;
            }
        });
        stringRequestBuilder.n(photoView);
        // The inflated page is returned as the key object, which is why isViewFromObject compares
        // the two directly.
        container.addView(view);
        return view;
    }

    /**
     * A tap on the photo closes the viewer, so mContext must be an ImageActivity or this cast
     * throws.
     */
    @Override
    public void onClick(View v) {
        ((ImageActivity) mContext).finish();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
