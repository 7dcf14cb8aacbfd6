// Stand-in for the WeChat open SDK (wechat-sdk-android): a payment host service that needs the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
