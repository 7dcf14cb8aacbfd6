/*
 * Gives fragments two click throttles, one keyed by view id and one shared by all calls, plus a
 * typed accessor for a HomeActivity host. When the fragment is shown again after being hidden, it
 * reruns initData, but only while the device is connected.
 */
package com.selmeto.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.ui.homeview.HomeActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private long lastclicktime;
    private long lastclicktimeother;

    public static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Gap in milliseconds used by both throttles.
     */
    private final int MIN_CLICK_DELAY_TIME = 600;

    private int clickid = -1;

    /**
     * Empty default; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * When the id changes, the click is accepted and its time is stored, so that id's next repeat
     * is measured against that click.
     */
    public boolean checkDobuleClick(int id) {
        long currentTime = System.currentTimeMillis();
        if (id == clickid) {
            // Example: id 7 at 1000 ms passes, at 1300 ms is blocked and at 1700 ms passes;
            // blocked taps leave the stored time alone.
            if (currentTime - getLastClickTime() >= getMinClickDelaymills()) {
                setLastClickTime(currentTime);
                return false;
            } else {
                return true;
            }
        } else {
            clickid = id;
            setLastClickTime(currentTime);
            return false;
        }
    }

    public boolean checkDobuleClickOhter() {
        // Ignores view ids, so any call within 600 ms of the last accepted one returns true. The
        // stored time starts at 0, so the first call passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - getLastClickTimeOther() >= getMinClickDelaymills()) {
            setLastClickTimeOther(currentTime);
            return false;
        } else {
            return true;
        }
    }

    public HomeActivity getHomeActivity() {
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        return (HomeActivity) getActivity();
    }

    public long getLastClickTime() {
        return lastclicktime;
    }

    public void setLastClickTime(long lastclicktime) {
        this.lastclicktime = lastclicktime;
    }

    public long getLastClickTimeOther() {
        return lastclicktimeother;
    }

    public void setLastClickTimeOther(long lastclicktime) {
        this.lastclicktimeother = lastclicktime;
    }

    public int getMinClickDelaymills() {
        return MIN_CLICK_DELAY_TIME;
    }


    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initEvent();


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown reloads data; when offline, the reload is skipped without any
        // message.
        if (!hidden) {
            if (!NetWorkUtils.getInstance(getActivity()).isConnected()) {
                return;
            }

            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
