/*
 * Clickable span that draws text underlined in the app's link colour and hands each click, along
 * with its URL and content strings, to a listener. The colour is read from the application
 * resources once, when each span is created.
 */
package com.selmeto.app.ui.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selmeto.app.R;
import com.selmeto.app.base.SwanApplication;

/**
 * 可点击的链接文字
 */
public class LinkClickSpan extends ClickableSpan {

    private String mUrl;
    private String mContent;
    UrlSpanClickListener mClickListener;
    /**
     * Also assigned to ds.linkColor in updateDrawState, so plain text colour and link colour stay
     * the same.
     */
    private int mColor = SwanApplication.getContext().getResources().getColor(R.color.linkColor);

    public LinkClickSpan(String url, String content, UrlSpanClickListener clickListener) {
        mUrl = url;
        mContent = content;
        mClickListener = clickListener;
    }

    /*当文本被点击后的操作*/
    @Override
    public void onClick(View view) {
        // With a null listener, clicks are ignored.
        if (mClickListener != null) {
            mClickListener.onClick(view, mUrl, mContent);
        }
    }

    /*设置点击文字的一些属性，如颜色，是否带下划线等*/
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.linkColor = mColor;
        ds.setUnderlineText(true);
        ds.clearShadowLayer();
    }

    /**
     * 点击文字超链接回调
     */
    public interface UrlSpanClickListener {
        public void onClick(View v, String url, String content);
    }
}
