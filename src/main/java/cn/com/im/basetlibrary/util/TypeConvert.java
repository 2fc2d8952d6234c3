/*
 * Lenient conversions from strings and objects to numbers, text and formatted dates that return
 * the caller's default instead of throwing. Integer and long results are parsed as double and then
 * cast. Object inputs go through toString first, so a null input falls back to the default. Date
 * formatting shares one SimpleDateFormat, reached only through the synchronized two-argument
 * formatDate.
 */
package cn.com.im.basetlibrary.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 类型转换 with java
 */
public class TypeConvert {

    static {
        Pattern
                .compile("[+-]?[0-9]*(\\.?)[0-9]*(\\%?)");      //判断是否为数值的
    }

    /**
     * SimpleDateFormat keeps mutable state, so this shared instance must only be used under the
     * synchronized formatDate.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.dateTimePattern);

    public static int toInt(String input, int defaultValue) {
        try {
            // The cast truncates toward zero and saturates: "3.9" gives 3, "1e12" gives
            // Integer.MAX_VALUE, and "NaN" gives 0.
            return (int) toDouble(input, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int toInt(Object input, int defaultValue) {
        try {
            return (int) toDouble(input, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(String input, double defaultValue) {
        try {
            // A null input or "" throws here and returns the default; surrounding whitespace and
            // forms like "1e3" are accepted.
            return Double.parseDouble(input);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object input, double defaultValue) {
        double d;
        try {
            d = toDouble(input.toString(), defaultValue);
        } catch (Exception e) {
            d = defaultValue;
        }
        return d;
    }

    public static long toLong(String input, long defaultValue) {
        try {
            return (long) toDouble(input, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long toLong(Object input, long defaultValue) {
        long l;
        try {
            // Going through double loses precision above 2^53: "9007199254740993" becomes
            // 9007199254740992.
            l = (long) toDouble(input, defaultValue);
        } catch (Exception e) {
            l = defaultValue;
        }
        return l;
    }

    public static String toText(Object input) {
        // A null input returns null.
        return toText(input, null);
    }

    public static String toText(Object input, String defaultValue) {
        String s;
        try {
            s = input.toString();
        } catch (Exception e) {
            s = defaultValue;
        }
        return s;
    }

    /*--------------日期转换--------------------*/
    /**
     * date to String，pattern is 'yyyy-MM-dd HH:mm:ss'(java-hour is 0-23)
     */
    public static String formatDate(Date input) {
        // A failure such as a null date returns "".
        return TypeConvert.formatDate(input, "");
    }

    public static String formatDate(Long input) {
        // A null Long is unboxed before any try, so it throws instead of returning "".
        return TypeConvert.formatDate(new Date(input));
    }

    public static synchronized String formatDate(Date input, String defaultValue) {
        String s;
        try {
            s = TypeConvert.formatDate(input, defaultValue, dateFormat);
        } catch (Exception e) {
            s = defaultValue;
        }
        return s;
    }

    public static String formatDate(Date input, String defaultValue, SimpleDateFormat sdf) {
        String s;
        try {
            // A caller-supplied formatter is not synchronized here, so the caller owns its thread
            // safety.
            s = sdf.format(input);
        } catch (Exception e) {
            s = defaultValue;
        }
        return s;
    }
}
