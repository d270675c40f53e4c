/*
 * Formats dates with a caller's pattern in the device's default locale, building a new
 * SimpleDateFormat on every call.
 */
package com.garbeto.calculatorvault.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getStampByDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String longToDateString(long millis, String pattern) {
        return getStampByDate(new Date(millis), pattern);
    }
}
