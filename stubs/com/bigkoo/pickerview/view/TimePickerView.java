// Stand-in for Android-PickerView 4.1's view.TimePickerView: year, month and day wheels over the page,
// kept inside the range; "确定" hands the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Built from the platform's NumberPicker instead of the library's own wheel views, with no
 * slide-in or slide-out animation.
 */
public class TimePickerView {
    private final PickerOptions mPickerOptions;
    private Calendar mStart, mEnd;
    private NumberPicker mYear, mMonth, mDay;

    public TimePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
    }

    public void show() {
        final PickerOptions o = mPickerOptions;
        Context c = o.context;
        final ViewGroup decor = o.decorView != null ? o.decorView : (ViewGroup) ((Activity) c).findViewById(android.R.id.content);
        mStart = o.startDate != null ? o.startDate : new GregorianCalendar(1900, 0, 1);
        mEnd = o.endDate != null ? o.endDate : new GregorianCalendar(2100, 11, 31);
        Calendar date = o.date != null ? o.date : Calendar.getInstance();
        if (date.before(mStart)) date = mStart;
        if (date.after(mEnd)) date = mEnd;

        final FrameLayout outside = new FrameLayout(c);
        outside.setBackgroundColor(0x60000000);
        outside.setOnClickListener(v -> decor.removeView(outside));
        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(c);
        addButton(bar, "取消", v -> decor.removeView(outside));
        addButton(bar, "确定", v -> {
            decor.removeView(outside);
            o.timeSelectListener.onTimeSelect(new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue()).getTime(), null);
        });
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        mYear = addWheel(wheels, o.label_year, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), date.get(Calendar.YEAR));
        mMonth = addWheel(wheels, o.label_month, 1, 12, date.get(Calendar.MONTH) + 1);
        mDay = addWheel(wheels, o.label_day, 1, 31, date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener limit = (picker, oldValue, newValue) -> limit();
        mYear.setOnValueChangedListener(limit);
        mMonth.setOnValueChangedListener(limit);
        limit();
        panel.addView(wheels);
        outside.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        decor.addView(outside, new ViewGroup.LayoutParams(-1, -1));
    }

    private void addButton(LinearLayout bar, String text, View.OnClickListener listener) {
        Button button = new Button(bar.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        bar.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
    }

    /** A label beside the wheel when isCenterLabel, else on every item. */
    private NumberPicker addWheel(LinearLayout wheels, final String label, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        wheels.addView(picker);
        if (label != null && mPickerOptions.isCenterLabel) {
            TextView text = new TextView(wheels.getContext());
            text.setText(label);
            wheels.addView(text);
        } else if (label != null) {
            picker.setFormatter(v -> v + label);
        }
        return picker;
    }

    /** Keeps the month and day wheels within the range and the month's length. */
    private void limit() {
        int y = mYear.getValue();
        boolean first = y == mStart.get(Calendar.YEAR), last = y == mEnd.get(Calendar.YEAR);
        mMonth.setMinValue(first ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(last ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int m = mMonth.getValue();
        mDay.setMinValue(first && m == mStart.get(Calendar.MONTH) + 1 ? mStart.get(Calendar.DAY_OF_MONTH) : 1);
        mDay.setMaxValue(last && m == mEnd.get(Calendar.MONTH) + 1 ? mEnd.get(Calendar.DAY_OF_MONTH)
                : new GregorianCalendar(y, m - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
