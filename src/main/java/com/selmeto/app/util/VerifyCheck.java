package com.selmeto.app.util;

import java.util.regex.Pattern;

/**
 * 中国大陆手机号校验：11 位数字，1 开头，第二位 3-9
 */
public class VerifyCheck {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isMobileNO(String mobile) {
        // matches() needs the whole string to fit, so spaces or a +86 prefix fail; null gives
        // false.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Same check, used where a phone number is typed for sign-in or a new binding.
     */
    public static boolean isMobilePhoneVerify(String phone) {
        return isMobileNO(phone);
    }
}
