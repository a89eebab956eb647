/*
 * Builds timestamp strings for request headers.
 */
package com.jay.sdk.hm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 当前时间的 HTTP Date 头，例如 "Sat, 12 Dec 2026 08:00:00 GMT"。
     */
    public static String getGMTDate() {
        // Locale.US keeps the day and month names in English on any device. Making a new formatter
        // on each call avoids sharing one SimpleDateFormat between threads.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
