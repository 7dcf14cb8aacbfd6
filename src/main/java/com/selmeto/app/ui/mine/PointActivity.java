/*
 * Shows the user's points. It fetches them for the stored `u_id`, shows the number large and in
 * yellow with a label after it, fills a description view, and loads a page URL from the same reply
 * into a WebView. The activity is its own `BaseObserver.LoadState`, so the `getUserPoint` reply
 * comes to `onNext` and `error` here. `onCreate` sets up the WebView before `initData` starts the
 * request, so the settings are in place before any URL is loaded. The shared title bar is hidden.
 * A back image closes the screen, and a detail link opens `PointDetailActivity`.
 */
package com.selmeto.app.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.MinePointBean;
import com.selmeto.app.networkutils.BaseObserver;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.DataUtils;
import com.selmeto.app.util.GsonUtil;
import com.orhanobut.logger.Logger;

public class PointActivity extends BaseActivity implements BaseObserver.LoadState<String> {

    private ImageView mImgBack;
    private TextView mTvTitle;
    private TextView mTvPointDetail;
    private TextView mTvPoint;
    private TextView mTvDis;
    private WebView mWebView;

    /**
     * Both spans cover the whole string. The size is 36 in dip units, because the second argument
     * is true. `point` must not be null.
     */
    private SpannableString getPoint(String point) {
        SpannableString spannableString = new SpannableString(point);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fcd231"));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(36, true);
        spannableString.setSpan(span, 0, point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 0, point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 初始化webview
     */
    private void initWebview() {
        // A plain `WebViewClient` keeps link navigation inside this WebView instead of handing it
        // to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setBuiltInZoomControls(false); // 设置是否支持缩放
        mWebView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Lays the content out in one column that fits the screen width.
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
    }

    @Override
    public void initData() {
        String u_id = getSpUtils().getString("u_id");
        // Passes `this` as the `LoadState`, so the reply arrives in `onNext` and `error` below.
        RetrofitUtil.doHttpRequest(RetrofitUtil.getInstance(this).getAPPEND_URLRetrofit().getUserPoint(u_id), new BaseObserver(PointActivity.this, this));
    }

    @Override
    public void initEvent() {
        mTvPointDetail.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.GONE);
        mImgBack = (ImageView) findViewById(R.id.img_point_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvPointDetail = (TextView) findViewById(R.id.tv_point_detail);
        mTvPoint = (TextView) findViewById(R.id.tv_point);
        mTvDis = (TextView) findViewById(R.id.tv_dis);
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        if (checkDobuleClick(v.getId())) {
            return;
        } else {
            Logger.t("DoubleClick").d("不是双击操作");
            switch (v.getId()) {
                // The back image stands in for the hidden title bar and just closes the screen.
                case R.id.img_point_back:
                    finish();
                    break;
                case R.id.tv_point_detail:
                    startActivity(new Intent(PointActivity.this, PointDetailActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);
        initView();
        initEvent();
        // Must come after `initView`, because it needs `mWebView`. It must also come before
        // `initData`, so the settings are set before `onNext` loads the URL.
        initWebview();
        initData();
    }

    @Override
    public void onNext(String response) {
        // The reply is read only after `disposeErrorCode` accepts it. From then on, `getData()` is
        // taken to be there.
        if (DataUtils.disposeErrorCode(this, response)) {
            MinePointBean minePointBean = GsonUtil.getInstance().parseJson(response, MinePointBean.class);
            // `append` puts the styled number first and the plain label after it. Each reply adds
            // text again and does not replace it.
            mTvPoint.append(getPoint(minePointBean.getData().getPoint()));
            mTvPoint.append("积分");
            DataUtils.setData(minePointBean.getData().getContent(),mTvDis,true);
            // Loads whatever URL the server sent, using the settings from `initWebview`.
            mWebView.loadUrl(minePointBean.getData().getUrl());
        }
    }

    @Override
    public void error(Throwable e) {

    }
}
