// Stand-in for the WeChat open SDK (wechat-sdk-android): a payment host service that needs the WeChat app.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public abstract int getType();
}
