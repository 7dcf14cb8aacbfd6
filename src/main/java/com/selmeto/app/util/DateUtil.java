/*
 * Formats and parses dates with four fixed patterns and with patterns the caller passes in. The
 * fixed-pattern helpers use the static formatters. getFormatDate and the two-argument parse build
 * one SimpleDateFormat for each new pattern and keep it in sdfs. Long arguments to the
 * fixed-pattern helpers are milliseconds, but the long and String overloads of getFormatDate take
 * seconds and multiply by 1000.
 */
package com.selmeto.app.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DateUtil {
	
	public static final String DATEFORMAT_STR = "yyyy-MM-dd";
	public static final String NORMFORMAT_STR = "yyyy-MM-dd HH:mm:ss";
	public static final String HOURFORMAT_STR = "MM-dd HH:mm";
	public static final String GAHFORMAT_STR = "yyyy-MM-dd HH:mm";
	
	/**
	 * Cache of formatters keyed by pattern string. A pattern's formatter is built on first use,
	 * then reused by every getFormatDate overload and by parse(String, String).
	 */
	public static final HashMap<String, SimpleDateFormat> sdfs = new HashMap<String, SimpleDateFormat>();
	/**
	 * 年月日  格式化
	 */
	public static final DateFormat DATEFORMAT = new SimpleDateFormat(DATEFORMAT_STR);
	/**
	 * 日期+时间  格式化
	 */
	public static final DateFormat NORMFORMAT = new SimpleDateFormat(NORMFORMAT_STR);
	/**
	 * 月日+时间  04-11 00:00
	 */
	public static final DateFormat HOURFORMAT = new SimpleDateFormat(HOURFORMAT_STR);
	/**
	 * 年月日+时间  2015-04-11 00:00
	 */
	public static final DateFormat GAHFORMAT = new SimpleDateFormat(GAHFORMAT_STR);

	/**
	 * 年月日   返回格式2015-04-11
	 * @param d
	 * @return
	 */
	public static String getDayFormat(Date d) {
		return DATEFORMAT.format(d);
	}
	/**
	 * 有多种格式时格式化时间
	 * @param d
	 * @param format
	 * @return
	 */
	public static String getFormatDate(Date d, String format) {
		// A null date gives null rather than an exception.
		if (d == null) {
            return null;
        }
    	SimpleDateFormat sdf = sdfs.get(format);
    	if (sdf == null) {
    	    sdf = new SimpleDateFormat(format);
    	    sdfs.put(format, sdf);
    	}
		return sdf.format(d);
	}
	
	/**
	 * 年月日+时间  返回格式2015-04-11 00:00
	 * @param l
	 * @return
	 */
	public static String getGatFormat(Long l) {
		// DateFormat.format(Object) reads a Number as milliseconds since the epoch, so this
		// expects milliseconds, unlike getFormatDate(long, String).
		return GAHFORMAT.format(l);
	}
	
	/**
	 * 月日+时间  返回格式04-11 00:00
	 * @param d
	 * @return
	 */
	public static String getHourFormat(Date d) {
		return HOURFORMAT.format(d);
	}
	public static String getNormalFormat(Date d) {
		return NORMFORMAT.format(d);
	}

	/**
	 * 判断两个时间是不是同一天
	 * @param timestamp1
	 * @param timestamp2
	 * @return
	 */
	public static boolean isSameDay(String timestamp1, String timestamp2) {
		// Long.parseLong selects the long overload, so both strings are read as seconds. For
		// example, 1000 and 1060 differ by one minute and match unless local midnight falls
		// between them. Non-numeric text throws NumberFormatException.
		String strDay1 = getFormatDate(Long.parseLong(timestamp1), "yyyyMMdd");
		String strDay2 = getFormatDate(Long.parseLong(timestamp2), "yyyyMMdd");
		if (strDay1 != null && strDay1.equals(strDay2)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static Date parse(String strDate) throws ParseException {
		return DATEFORMAT.parse(strDate);
	}
	
	public static String getDayFormat(Long time) {
		return DATEFORMAT.format(time);
	}
	public static String getGatFormat(Date d) {
		return GAHFORMAT.format(d);
	}
	public static String getHourFormat(Long time) {
		return HOURFORMAT.format(time);
	}
	public static String getNormalFormat(Long time) {
		return NORMFORMAT.format(time);
	}

	/**
	 * Returns null both for null text and for text the pattern cannot parse, so callers cannot
	 * tell the two apart.
	 */
	public static Date parse(String strDate, String pattern) {
		if (strDate == null) {
            return null;
        }
		SimpleDateFormat df = sdfs.get(pattern);
		if (df == null) {
			df = new SimpleDateFormat(pattern);
			sdfs.put(pattern, df);
		}
		try {
			return df.parse(strDate);
		} catch (ParseException e) {
			return null;
		}
	}

	/** 按指定格式格式化秒级时间戳 */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatDate(long time, String pattern) {
		SimpleDateFormat df = sdfs.get(pattern);
		if (df == null) {
			df = new SimpleDateFormat(pattern);
			sdfs.put(pattern, df);
		}
		// Seconds become milliseconds, so 1428710400 is formatted as 1428710400000.
		return df.format(new Date(time * 1000));
	}

	/** 按指定格式格式化秒级时间戳字符串，空字符串返回 "" */
	@SuppressLint("SimpleDateFormat")
	public static String getFormatDate(String time, String pattern) {

		if (!TextUtils.isEmpty(time)) {
			SimpleDateFormat df = sdfs.get(pattern);
			if (df == null) {
				df = new SimpleDateFormat(pattern);
				sdfs.put(pattern, df);
			}
			// Empty or null text has already returned ""; non-numeric text throws
			// NumberFormatException here.
			return df.format(new Date(Long.parseLong(time) * 1000));
		} else {
			return "";
		}


	}
}
