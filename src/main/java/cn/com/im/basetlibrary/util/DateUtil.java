/*
 * Holds a shared, non-final static pattern for four-digit-year, 24-hour date-time text.
 */
package cn.com.im.basetlibrary.util;

public class DateUtil {
    public static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
}
