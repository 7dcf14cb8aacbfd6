/*
 * Sets up the process once and holds static state that other code reads. onCreate stores the
 * application Context first, then starts logging, utility, image and push libraries, and then
 * primes the app's singleton helpers with that Context. The static accessors expose the Context, a
 * key-value store that opens on first use, and a map from each opened course activity's index to
 * its course id. getContext returns null until onCreate has run.
 */
package com.selmeto.app.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.selmeto.app.BuildConfig;
import com.selmeto.app.networkutils.NetWorkUtils;
import com.selmeto.app.networkutils.OKHTTPUtils;
import com.selmeto.app.networkutils.RetrofitUtil;
import com.selmeto.app.util.LogUtils;
import com.selmeto.app.util.SPUtils;
import com.selmeto.app.util.ToastUtils;
import com.snappydb.DB;
import com.snappydb.DBFactory;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

public class SwanApplication extends Application {
    private static Context sContext;
    private static DB sSnappyDB;
    /**
     * 微信支付结果: 0 成功, -1 失败, -2 取消; 1 means no result yet.
     */
    public static int WXZF = 1;
    /**
     * Key: index of each opened MicroMediaActivity; value: its course id.
     */
    private static Map<Integer, Integer> sMicromediaActivityMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, so the singleton calls below and later getSnappyDB calls
        // see a non-null Context.
        sContext = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        LogUtils.isDebug = BuildConfig.DEBUG;
        Utils.init(this);
        Fresco.initialize(this);
        JPushInterface.init(this);
        // The singletons keep the first Context they are given.
        SPUtils.getInstance(sContext);
        ToastUtils.getInstance(sContext);
        NetWorkUtils.getInstance(sContext);
        OKHTTPUtils.getInstance(sContext);
        RetrofitUtil.getInstance(sContext);
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Opened on first use; null if it cannot be opened.
     */
    public static synchronized DB getSnappyDB() {
        // The method is synchronized, so two threads cannot both open the store. After a failed
        // open the field stays null, and the next call tries again.
        if (sSnappyDB == null) {
            try {
                sSnappyDB = DBFactory.open(sContext, "swan");
            } catch (Exception e) {
                LogUtils.e("snappyDB:" + e.getMessage());
            }
        }
        return sSnappyDB;
    }

    public static Map<Integer, Integer> getMicromediaActivityMap() {
        return sMicromediaActivityMap;
    }

    /**
     * The next index is the current size. For example, entries 0, 1 and 2 give 3. This holds only
     * while the keys are exactly 0 to size-1.
     */
    public static int getMicromediaActivityMapNewIndex() {
        return sMicromediaActivityMap.size();
    }

    public static void setMicromediaActivityMap(int index, int courseId) {
        sMicromediaActivityMap.put(index, courseId);
    }
}
