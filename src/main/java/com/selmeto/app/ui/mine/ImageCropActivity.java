/*
 * Lets the user crop a picture to a square and returns the saved file's path. initData loads the
 * Uri from the IMAGE_KEY extra through Glide as a bitmap near 400 by 400 and records its size. It
 * then scales the bitmap with getBitmap to cover the screen and shows it in the crop view, which
 * is fixed to a 1:1 ratio. On complete, cropping is allowed only when the loaded bitmap is over
 * 200 in both directions; save then writes it as PNG and finishes with the path in the "path"
 * extra.
 */
package com.selmeto.app.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edmodo.cropper.CropImageView;
import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪页面
 */

public class ImageCropActivity extends BaseActivity implements View.OnClickListener {

    public static final String IMAGE_KEY = "image";

    private CropImageView mImgCrop;

    private TextView mTvCancel;
    private TextView mTvComplete;

    /**
     * Size of the bitmap as Glide delivered it, before getBitmap scales it; the size check in
     * onClick reads these, not the displayed size.
     */
    private int mResourceWidth;
    private int mResourceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("图片编辑", View.VISIBLE);
        mImgCrop = (CropImageView) findViewById(R.id.img_crop);
        // The 1:1 ratio together with fixed mode keeps the crop frame square while the user drags
        // it.
        mImgCrop.setAspectRatio(1, 1);
        mImgCrop.setFixedAspectRatio(true);

        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        mTvComplete = (TextView) findViewById(R.id.tv_complete);
        mTvComplete.setOnClickListener(this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
        Uri imageUri = getIntent().getParcelableExtra(IMAGE_KEY);
        RequestBuilder<Bitmap> brBuilder = Glide.with(this).asBitmap()
                .load(imageUri);
        // Target size for decoding; together with the strategy below it decides how far Glide
        // shrinks the source.
        brBuilder.override(400, 400);
        // As Glide 3's asBitmap() did: shrinks a large picture, never enlarges a small one.
        brBuilder.downsample(DownsampleStrategy.AT_LEAST);
        brBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Set only here, so both values stay 0 until the load completes, and tapping
                // complete before then shows the size toast.
                mResourceWidth = resource.getWidth();
                mResourceHeight = resource.getHeight();
                mImgCrop.setImageBitmap(getBitmap(resource));
                // Cropper 1.0.1 loses the 1:1 ratio while no picture is laid out: set it again once this one is.
                mImgCrop.post(() -> mImgCrop.setAspectRatio(1, 1));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId()))
            return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // Both sides must be over 200: a 150 by 300 bitmap fails on width and gets the
                // toast, while a 400 by 300 one is saved.
                if (mResourceWidth > 200 && mResourceHeight > 200)
                    save();
                else {
                    showToast("图片尺寸太小，无法裁剪");
                }
                break;
        }
    }

    private void save() {
        Bitmap bitmap = mImgCrop.getCroppedImage();

        // Files go into a swanReader folder under the app's external cache directory; mkdir
        // creates only that last folder level.
        String path = getExternalCacheDir().getAbsolutePath();
        File destDir = new File(path, "swanReader");
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        // The millisecond timestamp gives each save its own name, and any existing file with that
        // name is deleted first.
        File image = new File(destDir, "IMG_" + System.currentTimeMillis() + ".png");
        if (image.exists()) {
            image.delete();
        }
        FileOutputStream out = null;
        try {
            image.createNewFile();
            out = new FileOutputStream(image);
            // PNG is lossless, so the quality value 50 is ignored and the whole crop is kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whether or not the write succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent();
        intent.putExtra("path", image.getAbsolutePath());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 图片自适应屏幕
     *
     * @param bitmap 原始图片
     * @return 自适应屏幕的图片
     */
    public Bitmap getBitmap(Bitmap bitmap) {
        // Picks one uniform scale so the bitmap covers the screen in both directions and keeps its
        // aspect. Each axis smaller than the display gets the factor display/bitmap, and then both
        // axes take the larger factor. Example: a 1080 by 1920 screen and a 400 by 300 bitmap give
        // sx 2.7 and sy 6.4, so both become 6.4 and the result is 2560 by 1920. A bitmap at least
        // screen-sized in both directions keeps factor 1.
        WindowManager wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        float sx = 1;
        float sy = 1;
        int defaultDisplayWidth = wm.getDefaultDisplay().getWidth();
        int defaultDisplayHeight = wm.getDefaultDisplay().getHeight();
        int bWidth = bitmap.getWidth();
        int bHieght = bitmap.getHeight();
        if (bWidth < defaultDisplayWidth) {
            sx = (float) defaultDisplayWidth / bitmap.getWidth();
        }
        if (bHieght < defaultDisplayHeight) {
            sy = (float) defaultDisplayHeight / bitmap.getHeight();
        }
        if (sx > sy) {
            sy = sx;
        } else {
            sx = sy;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // Filtering is on so the enlarged pixels are smoothed rather than blocky.
        Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return newbitmap;
    }

}
