// Stand-in for PhotoView 2.x's PhotoViewAttacher: pinch or double tap zooms the view (1x to 3x), a drag pans
// it while zoomed, and a single tap goes to the click listener.
package com.github.chrisbanes.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private final ImageView mView;
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScale;
    private View.OnClickListener mOnClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        mView = imageView;
        imageView.setOnTouchListener(this);
        mScale = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales the whole view about its centre, not the image matrix about the pinch
                // focus as PhotoView does.
                zoom(mView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        mGestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between 1x and 2x; PhotoView's defaults cycle through 1x, 1.75x and 3x.
                zoom(mView.getScaleX() > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pan(mView.getTranslationX() - dx, mView.getTranslationY() - dy);
                return true;
            }
        });
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // In the parent's coordinates, which the view's own scale and translation do not move.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(v.getMatrix());
        mScale.onTouchEvent(e);
        if (!mScale.isInProgress()) {
            mGestures.onTouchEvent(e);
        }
        e.recycle();
        if (mView.getScaleX() > 1f && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void zoom(float scale) {
        scale = Math.max(1f, Math.min(3f, scale));
        mView.setScaleX(scale);
        mView.setScaleY(scale);
        pan(mView.getTranslationX(), mView.getTranslationY());
    }

    private void pan(float x, float y) {
        float maxX = mView.getWidth() * (mView.getScaleX() - 1f) / 2f;
        float maxY = mView.getHeight() * (mView.getScaleY() - 1f) / 2f;
        mView.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        mView.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }
}
