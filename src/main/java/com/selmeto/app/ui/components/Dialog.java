/*
 * Base prompt dialog built on the dialog_nomal layout, with a title, an optional subtitle, a
 * message and confirm and cancel buttons. Subclasses supply callCancel and callConfirm, and each
 * button cancels the dialog before calling its hook. All views are looked up in the constructor,
 * so the setters work as soon as the object exists and are meant to be called before show. The
 * width is 80% of the screen, capped at 864 px on screens wider than 1080 px. isCanBack decides
 * whether the back key and outside touches close the dialog.
 */
package com.selmeto.app.ui.components;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.selmeto.app.R;

/**
 * 提示框
 */
public abstract class Dialog extends android.app.Dialog {

    private TextView titleView;
    private TextView subTitleView;
    private TextView msgView;
    private LinearLayout t_line;
    private LinearLayout c_line;
    private LinearLayout btnBox;
    private TextView cancelBtn;
    private TextView confirmBtn;
    /**
     * When false, onBackPressed does nothing and the constructor does not set
     * cancel-on-outside-touch.
     */
    private boolean isCanBack = false;

    public LinearLayout getBtnBox() {
        return btnBox;
    }

    public LinearLayout getC_line() {
        return c_line;
    }

    public TextView getCancelBtn() {
        return cancelBtn;
    }

    public TextView getConfirmBtn() {
        return confirmBtn;
    }

    public TextView getMsgView() {
        return msgView;
    }

    public TextView getSubTitleView() {
        return subTitleView;
    }

    public LinearLayout getT_line() {
        return t_line;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleTextSize(float size) {
        getTitleView().setTextSize(size);
    }

    public void setMsgTextSize(float size) {
        getMsgView().setTextSize(size);
    }

    public void setConfirmBtnText(String text) {
        getConfirmBtn().setText(text);
    }

    public void setCancelBtnText(String text) {
        getCancelBtn().setText(text);
    }

    /**
     * Hides the button row and its c_line divider and shows t_line, leaving a message-only dialog.
     */
    public void setNullBtn() {
        getBtnBox().setVisibility(View.GONE);
        getC_line().setVisibility(View.GONE);
        getT_line().setVisibility(View.VISIBLE);
    }

    /**
     * 只显示确认按钮
     */
    public void setOnlyConfirmBtn() {
        // Gives the lone confirm button a different background and hides both the cancel button
        // and the c_line between them.
        getConfirmBtn().setBackgroundResource(R.drawable.dialog_btn_left_right_selector);
        getCancelBtn().setVisibility(View.GONE);
        getC_line().setVisibility(View.GONE);
    }

    public abstract void callCancel();

    public abstract void callConfirm();


    public Dialog(Context context, final String title, String msg, boolean isCanBack) {
        super(context, R.style.Dialog);
        this.isCanBack = isCanBack;
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.dialog_nomal);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        subTitleView = (TextView) findViewById(R.id.subTitle);

        msgView = (TextView) findViewById(R.id.tip);
        msgView.setText(msg);

        t_line = (LinearLayout) findViewById(R.id.t_line);
        c_line = (LinearLayout) findViewById(R.id.c_line);
        btnBox = (LinearLayout) findViewById(R.id.btnBox);

        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        confirmBtn = (TextView) findViewById(R.id.confirmBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the hook runs, so it closes even when the hook
                // opens another screen.
                Dialog.this.cancel();
                callCancel();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog.this.cancel();
                callConfirm();
            }
        });

        //调整大小
        int width;
        double screenWidth = ScreenUtils.getScreenWidth();
        // For example, a width of 720 gives 576, 1080 gives 864 through the 0.8 factor, and 1440
        // is capped at 864.
        if (ScreenUtils.getScreenWidth() > 1080) {
            width = 864;
        } else {
            width = (int) (screenWidth * 0.8);
        }

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        if (isCanBack) {
            setCanceledOnTouchOutside(true);
        }
    }

    public void setSubTitleViewText(String msg) {
        // The subtitle becomes visible only through this call.
        getSubTitleView().setVisibility(View.VISIBLE);
        getSubTitleView().setText(msg);
    }

    /**
     * Replaces only the stored reference; later calls to setSubTitleViewText update the new view.
     */
    public void setSubTitleView(TextView subTitleView) {
        this.subTitleView = subTitleView;
    }

    @Override
    public void onBackPressed() {
        // The back key closes the dialog only when isCanBack is true.
        if (isCanBack) {
            this.cancel();
            this.dismiss();
        }
    }


}
