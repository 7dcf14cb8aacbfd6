/*
 * Shows a titled screen with a WebView that loads one fixed about page and keeps following links
 * inside that same WebView. A single progress dialog is shown when each page starts loading and
 * dismissed when it finishes.
 */
package com.selmeto.app.ui.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selmeto.app.R;
import com.selmeto.app.base.BaseActivity;
import com.selmeto.app.custom.SwanProgressBarDialog;

public class AboutUsActivity extends BaseActivity {

    private WebView web_view_about_us;
    private SwanProgressBarDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initView();
        initData();
    }

    @Override
    public void initView() {
        setTitleLayoutVisible(View.VISIBLE);
        setTitle("关于我们", View.VISIBLE);
        web_view_about_us = findViewById(R.id.web_view_about_us);
    }

    @Override
    public void initData() {
        web_view_about_us.loadUrl("https://files.example/aboutus.html");

        web_view_about_us.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every clicked link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                initDialog(AboutUsActivity.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismiss();
            }
        });
    }

    /**
     * Creates the dialog once and reuses it, so later page starts only call show again on the same
     * instance.
     */
    public void initDialog(Context context) {
        if (mDialog == null) {
            mDialog = new SwanProgressBarDialog(context);
        }
        mDialog.show();
    }

    /**
     * Does nothing when no page start has created the dialog yet.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void initEvent() {

    }
}
