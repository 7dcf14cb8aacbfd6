// Stand-in for ShareSDK's OnekeyShare (a host service: share). show() shares nowhere; it records what it was given.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
    private static HashMap<String, Object> sLastShown;
    private final HashMap<String, Object> params = new HashMap<>();

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void show(Context context) {
        sLastShown = new HashMap<>(params);
    }

    /** Stand-in only: what the last show() was given, or null. */
    public static HashMap<String, Object> getLastShown() {
        return sLastShown;
    }
}
