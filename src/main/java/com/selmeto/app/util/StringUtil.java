/*
 * Static helpers for checking, padding, converting and shortening strings; none keeps state, and
 * several return "" for null or blank input instead of null.
 */
package com.selmeto.app.util;

import android.text.Html;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关的工具类
 */


public class StringUtil {
    /**
     * 判断字符串是否为 null 或空格字符串
     *
     * @param string
     * @return
     */
    public static boolean isNullOrEmpty(final String string) {
        // trim removes every character up to U+0020, so text of only tabs or newlines also counts
        // as empty.
        if (string == null || "".equals(string.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串不为空并且不为 空格字符串
     *
     * @param string
     * @return
     */
    public static boolean isNotNull(final String string) {
        if (string != null && !"".equals(string.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 把10以内加 0
     *
     * @param month
     * @return
     */
    public static String addZreoIfLessThanTen(int month) {
        String strMonth = "" ;
        // Adds one before padding, treating the input as a zero-based month: 0 gives "01", 8 gives
        // "09", 9 gives "10".
        if (month + 1 < 10) {
            strMonth = "0" + (month + 1);
        } else {
            strMonth = "" + (month + 1);
        }
        return strMonth;
    }

    /**
     * 判断是否含有中文
     *
     * @param str
     * @return
     */
    public static boolean isChineseChar(String str) {
        boolean temp = false;
        // Covers the basic CJK ideograph range; a single such character anywhere in the string is
        // enough.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            temp = true;
        }
        return temp;
    }

    /**
     * 全角转半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space, mapped to the ASCII space 32.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms 65281 to 65374 shift down by 65248 to ASCII 33 to 126; for example,
            // 65281 '！' becomes 33 '!'.
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }


    /**
     * 历史时间，减少长度
     *
     * @param date
     * @return
     */
    public static String dateFormatter(String date) {
        if (isNullOrEmpty(date)) return "";
        // Keeps the text before the first space: "2015-04-11 00:00:00" gives "2015-04-11", and a
        // leading space gives "".
        if (date.contains(" ")) {
            String[] formatStr = date.split(" ");
            return formatStr[0];
        } else {
            return date;
        }
    }

    /**
     * 经度、纬度以小数存储，保留到小数点后6位。
     *
     * @param str
     * @return
     */
    public static String getStringLongitudeOrLatitude(String str) {
        if (isNullOrEmpty(str)) return "";
        if (str.contains(".")) {
            String[] formatStr = str.split("\\.");
            // Truncates rather than rounds: "116.4073965" gives "116.407396", while six or fewer
            // decimals pass through unchanged.
            if (formatStr[1].length() > 6) {
                String strEnd = formatStr[1].substring(0, 6);
                str = formatStr[0] + "." + strEnd;
            }

        }

        return str;
    }

    /**
     * 消除空格字符
     *
     * @param str
     * @return
     */
    public static String replaceSpaceCharacter(String str) {
        if (str == null || "".equals(str)) return "";
        // Only U+0020 spaces are removed; tabs and other whitespace stay.
        return str.replace(" ", "");
    }

    /**
     * 运用正则表达式判断是否是HTML格式
     *
     * @param html
     * @return
     */
    public static String html2Str(String html) {
        // A rough test for a paired or self-closing tag; only when one is found is the text run
        // through Html.fromHtml and returned as plain text.
        Pattern pattern = Pattern.compile("<(.*)>(.*)<\\/(.*)>|<(.*)\\/>");
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            html = Html.fromHtml(html).toString();
        }
        return html;
    }

    /**
     * 返回值不能为 null
     */
    public static String getNoNullSting(String str) {
        return str == null ? "" : str;
    }

    /***
     * 获取输入框内容
     */
    public static String checkEditText(EditText editText) {
        // Returns the trimmed text, or "" for a null view, null text or blank input.
        if (editText == null || editText.getText() == null || editText.getText().toString().trim().equals("")) {
            return "";
        } else {
            return editText.getText().toString().trim();
        }
    }

}
