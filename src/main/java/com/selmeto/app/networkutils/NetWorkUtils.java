package com.selmeto.app.networkutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

/**
 * This is a process-wide singleton. The first Context passed is kept for the life of the process,
 * and later callers' contexts are ignored.
 */
public class NetWorkUtils {
    public static final String TAG = "NetWorkUtils";

    private static NetWorkUtils mNetWorkUtils;
    private Context mContext;
    private final ConnectivityManager mConnectivityManager;

    private NetWorkUtils(Context context) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 获取单例
     */
    public static NetWorkUtils getInstance(Context context) {
        if (mNetWorkUtils == null) {
            mNetWorkUtils = new NetWorkUtils(context);
        }
        return mNetWorkUtils;
    }

    /**
     * @return The {@link android.net.NetworkInfo} for the active network,
     * or null if no network is active.
     */
    public NetworkInfo getActiveNetworkInfo() {
        return mConnectivityManager.getActiveNetworkInfo();
    }

    /**
     * @return true if the active network is metered, e.g. for Mobile data.
     */
    public boolean isActiveNetworkMetered() {
        return ConnectivityManagerCompat.isActiveNetworkMetered(mConnectivityManager);
    }

    /**
     * Network state of the device.
     *
     * @return True if the active network is a mobile or Wi-Fi network.
     */
    public boolean isConnected() {
        // null when no network is active, for example in airplane mode.
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        final int type = info.getType();
        // The type alone decides, so a mobile or Wi-Fi network still connecting counts as
        // connected. Every other type counts as offline, and HttpCacheInterceptor then forces the
        // cache.
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                return true;

            case ConnectivityManager.TYPE_WIFI:
                return true;

            default:
                return false;
        }
    }
}
