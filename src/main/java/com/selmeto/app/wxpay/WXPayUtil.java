/*
 * Wraps a WeChat API object registered under the app id. sendPayReq copies the server's signed
 * order fields unchanged into a PayReq and hands it to the WeChat app.
 */
package com.selmeto.app.wxpay;

import android.content.Context;

import com.selmeto.app.bean.MicroLessonWeChatPayBean;
import com.selmeto.app.networkutils.WXConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands an order made by the server to the WeChat app for payment. The result comes back to
 * WXPayEntryActivity.
 */
public class WXPayUtil {
    private final IWXAPI api;

    public WXPayUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, WXConstants.APP_ID);
        // Registers the app id so the WeChat app accepts requests from this API object.
        api.registerApp(WXConstants.APP_ID);
    }

    /**
     * bean.getData() must not be null. The fields go through unchanged, so the sign must already
     * match them.
     */
    public void sendPayReq(MicroLessonWeChatPayBean bean) {
        MicroLessonWeChatPayBean.DataBean data = bean.getData();
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageX();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api.sendReq(req);
    }
}
