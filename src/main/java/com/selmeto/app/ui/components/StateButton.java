/*
 * The constructor builds a StateListDrawable from three rounded GradientDrawables and sets it
 * last, so it replaces any background from attributes or style.
 */
package com.selmeto.app.ui.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.selmeto.app.R;

/**
 * A round-cornered button whose background follows its state: primary colour, darker while
 * pressed, grey while disabled.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        // Falls back to the theme's buttonStyle attribute, so text and padding still come from the
        // button style.
        this(context, attrs, android.support.v7.appcompat.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first entry that matches, so disabled comes first and a
        // disabled button stays grey even when pressed. The empty set, last, matches any state.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(0xFFBDBDBD));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(ContextCompat.getColor(context, R.color.colorPrimaryDark)));
        background.addState(new int[]{}, shape(ContextCompat.getColor(context, R.color.colorPrimary)));
        setBackground(background);
    }

    private GradientDrawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        // A 4 dp radius in pixels: at density 2.0 it is 8 px.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        drawable.setColor(color);
        return drawable;
    }
}
