/*
 * Turns a Retrofit Observable's events into LoadState callbacks while optionally showing a
 * progress dialog for the request's lifetime. The dialog is created in the constructor, so it
 * appears as soon as the observer is built. onError and onComplete dismiss it, and dismissing it
 * from any cause runs onDismiss, which disposes the subscription saved in onSubscribe so no
 * further events reach the LoadState. onNext passes each value straight through, and onError shows
 * a toast for HTTP 404, 504 or 500 before forwarding the error.
 */
package com.selmeto.app.networkutils;

import android.content.Context;
import android.content.DialogInterface;

import com.selmeto.app.custom.SwanProgressBarDialog;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

public class BaseObserver<T> implements Observer<T>, DialogInterface.OnDismissListener {

    private LoadState<T> mTLoadState;
    private SwanProgressBarDialog mDialog;
    private Disposable mDisposable;
    /**
     * Defaults to true, so the no-argument constructor used by subclasses still lets onComplete
     * and onError call dismiss.
     */
    private boolean isShow = true;
    private Context context;

    public BaseObserver() {

    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Nulled so later calls are no-ops.
            mDialog = null;
        }
    }

    /**
     * 显示dialog
     */
    public void initDialog(Context context) {
        mDialog = new SwanProgressBarDialog(context);
        // Registering this observer means a dismissal from any cause, including the user
        // cancelling the dialog, cancels the request through onDismiss.
        mDialog.setOnDismissListener(this);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public BaseObserver(LoadState<T> loadState, Context c) {
        context = c;
        mTLoadState = loadState;
        initDialog(c);
    }

    public BaseObserver(LoadState<T> loadState, Context c, boolean showDialog) {
        context = c;
        mTLoadState = loadState;
        isShow = showDialog;
        if (isShow) {

            initDialog(c);
        }
    }

    @Override
    public void onComplete() {
        if (isShow) {

            dismiss();
        }
        LogUtils.i("onComplete");
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // HttpException carries the status of a non-2xx response; for an offline request forced to
        // the cache with nothing cached, OkHttp reports 504, which lands in the network-error
        // branch, while other statuses show no toast.
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            if (code == 504 || code == 404) {
                ToastUtils.getInstance(context).showToast("网络错误");
            } else if (code == 500) {
                ToastUtils.getInstance(context).showToast("服务器错误,请稍后重试");
            }
        }
        if (isShow) {
            dismiss();
        }
        LogUtils.e("\n================================================");
        LogUtils.e("onError:" + e.getMessage());
        LogUtils.e("================================================");
        if (mTLoadState != null) {
            mTLoadState.error(e);
        } else {
            throw new RuntimeException("please implements interface LoadState");
        }
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (mTLoadState != null) {
            mTLoadState.onNext(t);
        } else {
            throw new RuntimeException("please implements interface LoadState");
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    /**
     * 回调函数
     * 需要将实现不同接口的方法返回自己传入
     * 这样就能取到结果，方法名 传输的参数类型需要自己定义，要不然不同接口
     * 返回类型不一致取不到值
     */
    public interface LoadState<T> {
        // 请求回来的信息
        void onNext(T t);

        // 请求出错
        void error(Throwable e);
    }


}
