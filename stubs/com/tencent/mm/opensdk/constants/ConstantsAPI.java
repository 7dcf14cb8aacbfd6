// Stand-in for the WeChat open SDK (wechat-sdk-android): a payment host service that needs the WeChat app.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
