/*
 * Collects share content (title, title link, text, image URL and URL) through a fluent Builder and
 * hands it to a OnekeyShare dialog. The constructor is private, so instances come only from
 * Builder. The Builder mutates one ShareUtils and returns that same object from build, so calling
 * a Builder setter after build changes the already built instance. Each call to share copies every
 * field into a new OnekeyShare and shows it.
 */
package com.selmeto.app.share;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareUtils {
    private ShareUtils() {

    }

    /**
     * 标题
     */
    private String title;
    /**
     * 标题路径
     */
    private String titleUrl;
    /**
     * 文本
     */
    private String text;
    /**
     * 图片url
     */
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void share(Context context) {
        OnekeyShare oks = new OnekeyShare();
        // Fields that were never set are passed through as null rather than skipped.
        oks.disableSSOWhenAuthorize();
        //分享文本
        oks.setText(getText());
        //标题
        oks.setTitle(getTitle());
        //分享图片
        oks.setImageUrl(getImageUrl());
        //点击分享的内容之后跳转的界面
        oks.setTitleUrl(getTitleUrl());
        //路径
        oks.setUrl(getUrl());

        oks.show(context);
    }

    public static class Builder {
        private ShareUtils mShareUtils;

        public Builder() {
            // Created once per Builder; build hands out this instance, not a copy.
            mShareUtils = new ShareUtils();
        }

        public Builder setImageUrl(String imageUrl) {
            mShareUtils.setImageUrl(imageUrl);

            return this;
        }

        public Builder setText(String text) {
            mShareUtils.setText(text);
            return this;
        }

        public Builder setTitle(String title) {
            mShareUtils.setTitle(title);
            return this;
        }

        public Builder setTitleUrl(String titleUrl) {
            mShareUtils.setTitleUrl(titleUrl);
            return this;
        }

        public Builder setUrl(String url) {
            mShareUtils.setUrl(url);

            return this;
        }

        public ShareUtils build() {
            return mShareUtils;
        }

    }


}
