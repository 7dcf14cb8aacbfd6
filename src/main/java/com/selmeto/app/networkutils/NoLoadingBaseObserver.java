/*
 * Adapts an RxJava Observer to a two-method LoadState callback: onSubscribe keeps the Disposable,
 * onNext logs each item's toString and forwards it, and onError logs the message, forwards the
 * throwable and then disposes the subscription. onComplete only logs and disposes. The progress
 * dialog is created lazily and shown only when a caller invokes initDialog; none of the Observer
 * callbacks show or dismiss it.
 */
package com.selmeto.app.networkutils;

import android.content.Context;

import com.selmeto.app.custom.SwanProgressBarDialog;
import com.selmeto.app.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 无dialog回调
 */
public class NoLoadingBaseObserver<T> implements Observer<T> {

        /**
         * Receiver of results; when it is null, onNext and onError throw a RuntimeException
         * instead of delivering anything.
         */
        private LoadState<T> mTLoadState;
        private Context context;
        /**
         * Kept from onSubscribe so that onError and onComplete can dispose the subscription once
         * the stream has ended.
         */
        private Disposable mDisposable;
        private SwanProgressBarDialog mDialog;

        public NoLoadingBaseObserver() {
        }


        public NoLoadingBaseObserver(LoadState<T> mTLoadState, Context context) {
            this.context = context;
            this.mTLoadState = mTLoadState;
        }

        /**
         * Reuses the dialog across calls, so a second call shows the same instance again instead
         * of creating another one.
         */
        public void initDialog(Context context){
            if(mDialog == null){
                mDialog = new SwanProgressBarDialog(context);
            }
            mDialog.show();
        }

        public void dismiss(){
            if(mDialog != null){
                mDialog.dismiss();
            }
        }


        @Override
        public void onSubscribe(Disposable d) {

            mDisposable = d;
        }


        @Override
        public void onNext(T t) {
            LogUtils.e("\n================================================");
            LogUtils.e("onNext:\n" + t.toString());
            LogUtils.e("================================================");
            if (mTLoadState != null) {
                mTLoadState.onNext(t);
            } else {
                throw new RuntimeException("please implements interface LoadState");
            }
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.e("\n================================================");
            LogUtils.e("onError:" + e.getMessage());
            LogUtils.e("================================================");
            if (mTLoadState != null) {
                mTLoadState.error(e);
            } else {
                throw new RuntimeException("please implements interface LoadState");
            }
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }

        @Override
        public void onComplete() {
            LogUtils.e("onComplete");
            LogUtils.e("================================================");
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }

        public interface LoadState<T> {

            void onNext(T mT);

            void error(Throwable e);
        }
    }
