/*
 * Keeps one centered Toast built from layout_toast and reuses it for every message: showToast
 * swaps the text in its tv_content view and shows it again.
 */
package com.selmeto.app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeto.app.R;

/**
 * 使用自定义布局的居中 Toast
 */

public class ToastUtils {

    public static ToastUtils mToastUtils;
    private Toast mToast;
    private Context context;


    private ToastUtils(Context context) {
        this.context = context;
        mToast = new Toast(context);
        initToast(mToast);
    }

    public static ToastUtils getInstance(Context context) {
        // Keeps the first context passed; later calls reuse this instance and ignore their
        // context.
        if (mToastUtils == null) {
            mToastUtils = new ToastUtils(context);
        }
        return mToastUtils;
    }

    private void initToast(Toast mToast) {

        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast, null, false);
        mToast.setView(toastView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // Set once here, so every message uses the short duration.
        mToast.setDuration(Toast.LENGTH_SHORT);

    }

    public void showToast(String msg) {
        TextView mTip = (TextView) mToast.getView().findViewById(R.id.tv_content);
        mTip.setText(msg);
        mToast.show();
    }
}
