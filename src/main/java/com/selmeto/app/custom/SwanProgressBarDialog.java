/*
 * A loading dialog that plays an animated drawable through Glide in a small window with a
 * transparent background and no dimming. The content view is built in onCreate, which Dialog runs
 * on the first show(), so imageView stays null until then. On later shows, show() reloads the
 * image, and dismiss() clears the Glide request so the animation stops while the dialog is hidden.
 * The back key cancels the dialog, but a touch outside does not.
 */
package com.selmeto.app.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selmeto.app.R;

public class SwanProgressBarDialog extends Dialog {
    private ImageView imageView;

    public SwanProgressBarDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Runs once per dialog from onCreate. The window attributes change only after addContentView,
     * once the window has content.
     */
    private void init(Context context) {
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
        imageView = (ImageView) layout.findViewById(R.id.img_load);
        Glide.with(context).load(R.drawable.load).into(imageView);
        addContentView(layout, layoutParams);
        setCancelable(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent background leaves only the layout's own image visible, with no default
        // dialog frame.
        getWindow().setBackgroundDrawable(colorDrawable);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // WRAP_CONTENT on the window keeps it sized to the loading image rather than the dialog
        // theme's default width.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Clearing the dim flag keeps the screen behind the dialog at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void dismiss() {
        if (imageView != null) {
            // Stops the running load and animation before the window is hidden; show() starts it
            // again.
            Glide.with(getContext().getApplicationContext()).clear(imageView);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    @Override
    public void show() {
        // Null on the first show, because init has not yet run; init loads the image itself then.
        if (imageView != null) {
            Glide.with(getContext()).load(R.drawable.load).into(imageView);
        }

        super.show();
    }

    public SwanProgressBarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
