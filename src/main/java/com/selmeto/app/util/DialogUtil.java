/*
 * Builds and shows a modal message dialog from an inflated layout, with either confirm and cancel
 * buttons or confirm only. Each button calls the matching ClickListenerInterface method, then
 * dismisses the dialog it belongs to. The static field is reassigned on every call that gets past
 * the null-context check.
 */
package com.selmeto.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeto.app.R;
import com.selmeto.app.ui.components.OnMultiClickListener;

public class DialogUtil {
    /**
     * Holds only the most recently shown dialog. The click handlers dismiss their own dialog, not
     * this field.
     */
    public static Dialog dialog;

    /**
     * Receives the user's choice; doCancel is called only by the two-button dialog.
     */
    public interface ClickListenerInterface {
        public void doCancel();

        public void doConfirm();
    }
    public static void initDiolog(final Context context, String msg, final ClickListenerInterface listener) {
        // A null context returns without building anything, so the static field keeps pointing at
        // the previous dialog.
        if (context == null) return;
        dialog = new Dialog(context, R.style.Dialog);
        final Dialog ownDialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_layout, null);

        TextView tv_dialog_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
        tv_dialog_msg.setText(msg);

        view.findViewById(R.id.tv_login_confirm).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The listener runs before dismissal, so the dialog is still showing while it
                // runs; a null listener fails only here, at click time.
                listener.doConfirm();
                ownDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_login_cancel).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                listener.doCancel();
                ownDialog.dismiss();
            }
        });

        // Only touches outside are blocked; the back key can still cancel the dialog, and then
        // neither listener method runs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public static void initDiologOneBtn(final Context context, String title, final ClickListenerInterface listener) {
        if (context == null) return;
        dialog = new Dialog(context, R.style.Dialog);
        final Dialog ownDialog = dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_one_button_layout, null);

        TextView tv_dialog_msg = (TextView) view.findViewById(R.id.tv_dialog_msg);
        tv_dialog_msg.setText(title);
        view.findViewById(R.id.tv_login_confirm).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                listener.doConfirm();
                ownDialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }

}
