/*
 * Formats the current time as a yyyy-MM-dd date string, or gives epoch milliseconds or seconds as
 * text.
 */
package cn.telvebex.gamehall.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    public static String getCurrentDate() {
        long currentTime = System.currentTimeMillis();
        // Each call builds its own formatter with the same pattern as dateFormat, in the default
        // time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(currentTime);
        return df.format(date);
    }

    /**
     * 返回以毫秒为单位的时间
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 返回以秒为单位的时间
     */
    public static String getCurrentTimeSeconds() {
        Date date = new Date();
        String timeStr = String.valueOf(date.getTime());
        // Seconds come from cutting the last three digits off the millisecond text, e.g.
        // "12345678" becomes "12345". Text of three digits or fewer gives "".
        int endIndex = timeStr.length() - 3;
        if (endIndex > 0) {
            return timeStr.substring(0, endIndex);
        }
        return "";
    }
}
