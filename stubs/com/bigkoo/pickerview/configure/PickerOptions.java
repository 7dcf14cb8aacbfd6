// Stand-in for Android-PickerView 4.1's configure.PickerOptions: what a TimePickerBuilder was told.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public Calendar date, startDate, endDate;
    public String label_year, label_month, label_day;
    public boolean isCenterLabel = true;
    public ViewGroup decorView;
}
