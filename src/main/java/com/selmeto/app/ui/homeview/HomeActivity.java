/*
 * Main screen with a bottom bar of five buttons. Four buttons switch which of four fragments is
 * shown in one container, and the middle media button opens a separate activity instead. onCreate
 * binds the views, then builds the fragments and icon tables, then registers this activity as the
 * click listener. The button indices (0, 1, 3, 4) address the five-slot icon arrays, while the
 * fragment indices (0 to 3) address the four-slot fragment array, so the question tab is button 3
 * but fragment 2.
 */
package com.selmeto.app.ui.homeview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.ui.microlesson.activity.MicroMediaActivity;
import com.orhanobut.logger.Logger;

public class HomeActivity extends BaseActivity {
    /**
     * These constants index views and the drawable arrays, not mFragments; index 2 is the media
     * slot, which has no fragment.
     */
    public static final int BUTTON_HOME = 0;
    public static final int BUTTON_MICRO = 1;
    public static final int BUTTON_QUESTION = 3;
    public static final int BUTTON_MINE = 4;
    private FragmentManager mFragmentManager;

    /**
     * Each fragment is committed with its array index as its tag, which lets initFragment find
     * restored instances.
     */
    private Fragment[] mFragments;
    /**
     * Kept parallel with checked_drawables and normal_drawables: all three hold five entries in
     * the same order.
     */
    private View[] views;
    private int checked_drawables[];
    private int normal_drawables[];

    private ImageView mImgHome;
    private TextView mTvHome;
    private RelativeLayout mLayoutHome;
    private ImageView mImgMicro;
    private TextView mTvMicro;
    private RelativeLayout mLayoutMicro;
    private ImageView mImgMedia;
    private RelativeLayout mLayoutMedia;
    private ImageView mImgQuestion;
    private TextView mTvQuestion;
    private RelativeLayout mLayoutQuestion;
    private ImageView mImgMine;
    private TextView mTvMine;
    private RelativeLayout mLayoutMine;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不是任务根且由启动器再次启动时直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // The return skips setContentView and every init call, so this finishing instance
            // never binds its views.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        super.setContentView(R.layout.activity_home);

        // The order matters: initFragment sets mImgHome's drawable and fills views, and initEvent
        // registers listeners on the layouts, so both need initView to have run first.
        initView();
        initFragment();
        initEvent();
    }


    private void initFragment() {
        // 初始化fragment
        mFragments = new Fragment[]{new HomeFragment(), new MicroFragment(), new QuestionFragment(), new MineFragment()};
        mFragmentManager = getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            // When the activity is recreated with saved state, the fragment manager already holds
            // fragments under these tags. Reusing them discards the fresh instances and avoids
            // stacking duplicates in the container.
            Fragment restored = mFragmentManager.findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                mFragments[i] = restored;
            }
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Only the home fragment is added up front; the other fragments are added the first time
        // showFragment selects them.
        if (!mFragments[0].isAdded()) {
            transaction.add(R.id.fragment_container, mFragments[0], "0");
        }
        // Restored fragments other than home are hidden, so home is the one shown after a restore.
        for (int i = 1; i < mFragments.length; i++) {
            if (mFragments[i].isAdded()) {
                transaction.hide(mFragments[i]);
            }
        }
        transaction.show(mFragments[0]);
        transaction.commit();
        // The home icon is set directly here because the drawable arrays that selectBtn reads are
        // created only below.
        mImgHome.setImageDrawable(getResources().getDrawable(R.drawable.img_home_checked));


        // 初始化按钮图标
        checked_drawables = new int[]{
                R.drawable.img_home_checked,
                R.drawable.img_micro_checked,
                R.drawable.img_media,
                R.drawable.img_question_checked,
                R.drawable.img_mine_checked};
        normal_drawables = new int[]{
                R.drawable.img_home_normal,
                R.drawable.img_micro_normal,
                R.drawable.img_media,
                R.drawable.img_question_normal,
                R.drawable.img_mine_normal};
        // The media slot uses img_media in both arrays, so selecting or deselecting it never
        // changes its icon.
        views = new View[]{mImgHome, mImgMicro, mImgMedia, mImgQuestion, mImgMine};
    }

    /**
     * Sets the checked icon on the slot equal to index and the normal icon on every other slot.
     * For example, selectBtn(3) highlights the question icon and resets home, micro and mine;
     * media keeps img_media either way.
     */
    private void selectBtn(int index) {
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = (ImageView) views[i];
            if (i == index) {
                imageView.setImageDrawable(getResources().getDrawable(checked_drawables[i]));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(normal_drawables[i]));
            }
        }
    }

    /**
     * Builds one transaction that shows the chosen fragment and hides the rest. A fragment is
     * added, with its index as tag, the first time it is chosen. For example, the first
     * showFragment(2) adds the question fragment under tag "2" and hides 0, 1 and 3.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            Fragment fragment = mFragments[i];

            if (index == i) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.fragment_container, fragment, String.valueOf(i));
                }
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Switches to the question tab from outside the bottom bar, pairing button index 3 with
     * fragment index 2.
     */
    public void changeShowFragment() {
        selectBtn(BUTTON_QUESTION);
        showFragment(2);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        mLayoutHome.setOnClickListener(this);
        mLayoutMicro.setOnClickListener(this);
        mLayoutMedia.setOnClickListener(this);
        mLayoutQuestion.setOnClickListener(this);
        mLayoutMine.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mImgHome = (ImageView) findViewById(R.id.img_home);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mLayoutHome = (RelativeLayout) findViewById(R.id.layout_home);
        mImgMicro = (ImageView) findViewById(R.id.img_micro);
        mTvMicro = (TextView) findViewById(R.id.tv_micro);
        mLayoutMicro = (RelativeLayout) findViewById(R.id.layout_micro);
        mImgMedia = (ImageView) findViewById(R.id.img_media);
        mLayoutMedia = (RelativeLayout) findViewById(R.id.layout_media);
        mImgQuestion = (ImageView) findViewById(R.id.img_question);
        mTvQuestion = (TextView) findViewById(R.id.tv_question);
        mLayoutQuestion = (RelativeLayout) findViewById(R.id.layout_question);
        mImgMine = (ImageView) findViewById(R.id.img_mine);
        mTvMine = (TextView) findViewById(R.id.tv_mine);
        mLayoutMine = (RelativeLayout) findViewById(R.id.layout_mine);
    }


    // callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        // When checkDobuleClick returns true for this view id, the click is dropped before any
        // navigation.
        if (checkDobuleClick(v.getId())) return;
        Logger.t("DoubleClick").d("不是双击操作");
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // 底部导航栏
            case R.id.layout_home:
                selectBtn(BUTTON_HOME);
                showFragment(0);
                break;
            case R.id.layout_micro:
                selectBtn(BUTTON_MICRO);
                showFragment(1);
                break;
            case R.id.layout_media:
                // The media button reads the stored media_id and needs it to be positive and the
                // network connected before opening MicroMediaActivity with it as course_id;
                // otherwise it only shows a toast. It never changes the selected tab.
                int media_id = getSpUtils().getInt("media_id");
                if (media_id > 0) {
                    if (NetWorkUtils.getInstance(this).isConnected()) {
                        intent = new Intent(this, MicroMediaActivity.class);
                        intent.putExtra("home", true);
                        intent.putExtra("course_id", media_id);
                        startActivity(intent);
                    } else {
                        showToast("请检查网络连接");
                    }
                } else {
                    showToast("暂无正在播放的微课");
                }
                break;
            case R.id.layout_question:
                selectBtn(BUTTON_QUESTION);
                showFragment(2);
                break;
            case R.id.layout_mine:
                selectBtn(BUTTON_MINE);
                showFragment(3);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sends the whole task to the background instead of finishing, so this
                // activity and its fragments stay alive. Returning true consumes the key, and
                // every other key falls through to the default handling.
                moveTaskToBack(true);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
