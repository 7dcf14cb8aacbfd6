/*
 * Drives a third-party login through ShareSDK. setPlatform looks up the named platform, clears its
 * stored authorization and registers the listener. login then asks that platform for user info,
 * and the results are delivered to the listener.
 */
package com.selmeto.app.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class ThirdLoginUtils {
    private PlatformActionListener platformActionListener;
    private Context mContext;
    private Platform mPlatform;
    public static final String TAG = "ThirdLoginUtils";

    /**
     * @param context                 上下文
     * @param platformActionListener 第三方平台回调
     */
    public ThirdLoginUtils(Context context, PlatformActionListener platformActionListener) {
        mContext = context;
        this.platformActionListener = platformActionListener;
    }

    /**
     * 选择的是哪个平台
     * @param shareName 平台名称
     */
    public void setPlatform(String shareName){
         mPlatform = ShareSDK.getPlatform(shareName);
        //每次需要清除之前的授权信息
        mPlatform.removeAccount(true);
        // 是否使用网页授权登录
        mPlatform.SSOSetting(false);
        //注册回调监听器
        mPlatform.setPlatformActionListener(platformActionListener);
    }
    /**
     * Requires a prior setPlatform call, since mPlatform is null until then; the outcome arrives
     * only through the PlatformActionListener.
     */
    public void login(){
        mPlatform.showUser(null);
    }
}
