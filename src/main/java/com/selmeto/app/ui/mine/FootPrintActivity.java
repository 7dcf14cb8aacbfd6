/*
 * Shows a web page whose URL arrives in the "path" extra, under the footprint title. initView sets
 * up the WebView. initData then loads the URL and installs a client that keeps link navigation
 * inside the view and ties a progress dialog to page loads: onPageStarted shows it and
 * onPageFinished hides it. The dialog is created on first use and reused for later pages.
 */
package com.selmeto.app.ui.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.bean.FootPrintBean;
import com.selmeto.app.custom.SwanProgressBarDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 说 明： 微课足迹 <br/>
 */

public class FootPrintActivity extends BaseActivity {

    private List<FootPrintBean> mList       = new ArrayList<>();
    private RecyclerView mRvList;
    private  TextView              mTvEmpty;

    private String      mPath;
    private SwanProgressBarDialog mDialog;
    private WebView        web_view_about_us;
    private TextView mTvListen;
    private TextView mTvRank;
    private TextView mTvBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Read once here; initData passes this value straight to loadUrl.
        mPath = getIntent().getStringExtra("path");
        Logger.d("mPath: %s",mPath);
        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("微课足迹", View.VISIBLE);

        web_view_about_us = (WebView) findViewById(R.id.web_view_about_us);
        // JavaScript, DOM storage and database storage are enabled so script-driven pages work.
        // The app cache is off, and a wide viewport with overview mode fits the page to the screen
        // width.
        web_view_about_us.getSettings().setJavaScriptEnabled(true);
        web_view_about_us.getSettings().setAllowContentAccess(true);
        web_view_about_us.getSettings().setAppCacheEnabled(false);
        web_view_about_us.getSettings().setBuiltInZoomControls(false);
        web_view_about_us.getSettings().setUseWideViewPort(true);
        web_view_about_us.getSettings().setLoadWithOverviewMode(true);
        web_view_about_us.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_view_about_us.getSettings().setDomStorageEnabled(true);
        web_view_about_us.getSettings().setDatabaseEnabled(true);
        //支持使用 Javascript 打开新窗口
        web_view_about_us.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web_view_about_us.getSettings().setSupportMultipleWindows(false);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        web_view_about_us.loadUrl(mPath);//加载链接资源
        //设置监听器：
        web_view_about_us.setWebViewClient(new WebViewClient() {
            // Loads every requested URL in this same view and returns true to mark it handled, so
            // links never leave the screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // From API 21 the mixed content mode is switched to compatibility mode. The
                // certificate error itself is then left to the base WebViewClient handling, and
                // older versions go straight to that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //5.0以上开启混合模式加载
                    view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 显示对话框
                initDialog(FootPrintActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 关闭对话框
                dismiss();
            }
        });
    }
    /**
     * Creates the dialog once, with the given context, on the first page start. Every later page
     * start shows the same instance again.
     */
    public void initDialog(Context context) {
        if (mDialog == null){
            mDialog = new SwanProgressBarDialog(context);
        }
        mDialog.show();
    }

    /**
     * Does nothing while no page has started, because the dialog is still null.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
