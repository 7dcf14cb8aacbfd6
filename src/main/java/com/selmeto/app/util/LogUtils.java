package com.selmeto.app.util;

import com.orhanobut.logger.f;

/**
 * LogUtil 日志打印工具类
 * 对Logger第三方工具封装
 */

public class LogUtils {
    private static final String TAG = "SwanReader";
    /**
     * Defaults to false, so nothing is logged until this is set.
     */
    public static boolean isDebug;

    private LogUtils() {

    }

    public static void d(String message) {
        if (isDebug) {
            f.f(TAG).b(message);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            f.f(TAG).g(message);
        }
    }

    public static void i(String message) {
        if (isDebug) {
            f.f(TAG).e(message);
        }
    }

    public static void v(String message) {
        if (isDebug) {
            f.f(TAG).f(message);
        }
    }

    public static void w(String message) {
        if (isDebug) {
            f.f(TAG).j(message);
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            f.f(tag).b(message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            f.f(tag).g(message);
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            f.f(tag).e(message);
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            f.f(tag).f(message);
        }
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            f.f(tag).j(message);
        }
    }
}
