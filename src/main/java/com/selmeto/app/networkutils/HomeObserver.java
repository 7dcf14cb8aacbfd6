/*
 * Variant of BaseObserver that reports results to a HomeLoadState together with an integer request
 * id, so one callback object can tell several requests apart. It builds on the base class's
 * no-argument constructor and replaces onNext and onError, so the base LoadState is never used;
 * onComplete is inherited and dismisses any dialog and disposes the subscription.
 */
package com.selmeto.app.networkutils;

import android.content.Context;

import com.selmeto.app.util.LogUtils;

public class HomeObserver<T> extends BaseObserver<T> {

    private HomeLoadState mHomeLoadState;
    /**
     * Stays -1 unless the four-argument constructor or setRequestId sets it; the two-argument
     * constructor keeps it.
     */
    private int requestId = -1;
    private Context mContext;


    public HomeObserver(HomeLoadState<T> homeLoadState, Context context, int id, boolean showDialog) {
        requestId = id;
        mContext = context;
        mHomeLoadState = homeLoadState;
        if (showDialog) {
            initDialog(context);
        }
    }

    public HomeObserver(HomeObserver.HomeLoadState<T> loadState, Context mLoginActivity) {

        mHomeLoadState = loadState;
        mContext = mLoginActivity;
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        LogUtils.e("\n================================================");
        LogUtils.e("onError:" + e.getMessage());
        LogUtils.e("================================================");
        mHomeLoadState.error(e, requestId);
    }

    @Override
    public void onNext(T t) {
        LogUtils.i("\n================================================");
        LogUtils.i("onNext:\n" + t.toString());
        LogUtils.i("================================================");
        mHomeLoadState.onNext(t, requestId);
    }

    public void setRequestId(int id) {
        requestId = id;
    }

    /**
     * 回调函数
     * 需要将实现不同接口的方法返回自己传入
     * 这样就能取到结果，方法名 传输的参数类型需要自己定义，要不然不同接口
     * 返回类型不一致取不到值
     */
    public interface HomeLoadState<T> {
        // 请求回来的信息
        void onNext(T t, int requestId);

        // 请求出错
        void error(Throwable e, int requestId);
    }

}
