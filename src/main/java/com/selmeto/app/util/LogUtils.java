/*
 * Sends debug, error, info, verbose and warning messages to Logger, but only while the static
 * isDebug flag is true; otherwise every call does nothing. The one-argument overloads use a fixed
 * tag, and the two-argument ones use the caller's tag.
 */
package com.selmeto.app.util;

import com.orhanobut.logger.Logger;

/**
 * LogUtil 日志打印工具类
 * 对Logger第三方工具封装
 */

public class LogUtils {
    private static final String TAG = "SwanReader";
    /**
     * Defaults to false, so nothing is logged until it is set to true.
     */
    public static boolean isDebug;

    /**
     * Private, so the class can only be used through its static methods.
     */
    private LogUtils() {

    }

    public static void d(String message) {
        if (isDebug) {
            Logger.t(TAG).d(message);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            Logger.t(TAG).e(message);
        }
    }

    public static void i(String message) {
        if (isDebug) {
            Logger.t(TAG).i(message);
        }
    }

    public static void v(String message) {
        if (isDebug) {
            Logger.t(TAG).v(message);
        }
    }

    public static void w(String message) {
        if (isDebug) {
            Logger.t(TAG).w(message);
        }
    }

    public static void d(String tag, String message) {
        if (isDebug) {
            Logger.t(tag).d(message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Logger.t(tag).e(message);
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Logger.t(tag).i(message);
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Logger.t(tag).v(message);
        }
    }

    public static void w(String tag, String message) {
        if (isDebug) {
            Logger.t(tag).w(message);
        }
    }
}
