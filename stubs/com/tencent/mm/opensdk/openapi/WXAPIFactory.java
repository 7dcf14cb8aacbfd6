// Stand-in for the WeChat open SDK (wechat-sdk-android): the WeChat app is never installed here, so the
// API registers nothing, sends no request (no payment is made) and gets no answer back.
// The last request handed to it is kept, so a test can read what the app asked WeChat to pay.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static BaseReq sLastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sLastReq = req;
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    /** Stand-in only: the last request handed to sendReq, or null. */
    public static BaseReq getLastReq() {
        return sLastReq;
    }
}
