package com.selmeto.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换类
 */
public class DataUtilsNew {

    /**
     * Data转化为字符串 根据自定义好的pattern 来转化
     * @param date
     * @return
     */
    public static String dateToString(Date date,String pattern){
        // A new formatter is built per call, so this method can be called from several threads.
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * Date转化为long类型
     * @param date
     * @return
     */
    public static long dateToLong(Date date){
        return date.getTime();
    }

    /**
     * 计算时间差
     * @param date1
     * @param date2
     * @return
     */
    public static String formatDuring(Date date1,Date date2){
        // Positive when date2 is later than date1.
        long mss = date2.getTime() - date1.getTime();

        return formatDuring(mss);
    }

    /**
     * 根据时间差计算
     * @return
     */
    public static String formatDuring(long mss){
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        // Only days and hours are returned; minutes and seconds are computed but dropped. Example:
        // 90061000 ms (1 day, 1 hour, 1 minute, 1 second) gives "1 天 1 小时 ". A negative difference
        // yields negative parts.
        return days + " 天 " + hours + " 小时 ";
    }

    /**
     * 将时间字符串转化为时间
     * @param time
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date stringToDate(String time,String pattern) throws ParseException {
        SimpleDateFormat sdf=new SimpleDateFormat(pattern);
        return sdf.parse(time);
    }

    /**
     * 将时间字符串转化为long类型
     * @param time
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static long stringToLong(String time,String pattern) throws ParseException {
        Date date = stringToDate(time, pattern);
        // SimpleDateFormat.parse throws on bad input rather than returning null, so this branch
        // does not normally run.
        if (date==null){
            return 0;
        }else {
            return dateToLong(date);
        }
    }
}
