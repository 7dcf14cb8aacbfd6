package com.selmeto.app.ext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes order-style ids: the prefix, the time to the millisecond and a running number.
 */
public class OrderUtil {
    private static final AtomicInteger sCount = new AtomicInteger();

    public static String GetOrderNumber(String prefix) {
        // A new SimpleDateFormat is made on each call, since one instance must not be shared
        // between threads. The count modulo 10000 always gives 4 digits, for example prefix + 17
        // time digits + "0001".
        return prefix + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%04d", sCount.incrementAndGet() % 10000);
    }
}
