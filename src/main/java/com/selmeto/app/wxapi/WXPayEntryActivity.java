package com.selmeto.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selmeto.app.base.SwanApplication;
import com.selmeto.app.networkutils.WXConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this screen with the result of a payment. The result is left in
 * SwanApplication.WXZF for the purchase screen and handed to the listener set beforehand.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    // Static: WeChat starts an instance of its own, not the one the listener was set on.
    private static WXResponseListener sListener;
    private IWXAPI api;

    public interface WXResponseListener {
        void onWXResp(boolean result, int errCode, String errStr);
    }

    /**
     * An instance method that sets the static listener, so it works on whatever instance WeChat
     * starts.
     */
    public void setWXRespListener(WXResponseListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the result just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // WXZF is set for every payment response, even when no listener is waiting.
            SwanApplication.WXZF = resp.errCode;
            if (sListener != null) {
                sListener.onWXResp(resp.errCode == BaseResp.ErrCode.ERR_OK, resp.errCode, resp.errStr);
                // The listener is used once and then cleared, so a later payment cannot reach a
                // screen that is gone.
                sListener = null;
            }
        }
        // Every response, payment or not, finishes this screen.
        finish();
    }
}
