/*
 * Shows a list of image URLs in a swipeable ViewPager, opened at a given position. Callers pass
 * the list under IMG_PATH_KEY and the start index under POSITION_KEY. onCreate sets the layout and
 * then calls initView, which binds the pager that initData needs.
 */
package com.selmeto.app.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.adapter.PhotoViewAdapter;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {

    public static final String IMG_PATH_KEY = "image_path_list";
    public static final String POSITION_KEY = "position";
    private ViewPager mViewPager;

    @Override
    public void initData() {
        ArrayList<String> mImgUrlList = getIntent().getStringArrayListExtra(IMG_PATH_KEY);
        // A missing or empty list shows a toast and closes the screen instead of showing an empty
        // pager.
        if (mImgUrlList == null || mImgUrlList.isEmpty()) {
            showToast("暂无图片");
            finish();
            return;
        }

        int currentPosition = getIntent().getIntExtra(POSITION_KEY, 0);
        PhotoViewAdapter adapter = new PhotoViewAdapter(mImgUrlList, this);
        mViewPager.setAdapter(adapter);
        // Positions past the end are clamped to the last image, e.g. position 5 with 3 images
        // opens item 2.
        if (currentPosition >= mImgUrlList.size()) {
            mViewPager.setCurrentItem(mImgUrlList.size() - 1);
        } else {
            mViewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("图片详情", View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        // Must run before initData, which uses mViewPager.
        initView();
        initData();
    }

    @Override
    public void initEvent() {

    }


}
