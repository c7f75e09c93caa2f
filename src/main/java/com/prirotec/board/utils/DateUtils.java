/*
 * Formats a time held as a string of epoch milliseconds, either as a full date-time or as a time
 * of day. It uses Android's DateFormat, so the output is in the device's default time zone.
 */
package com.prirotec.board.utils;

import android.text.format.DateFormat;

public class DateUtils {
    private static final long INTERVAL_IN_MILLISECONDS = 60 * 1000;

    /**
     * Long.parseLong rejects null, blank or decimal text, so any of these returns the starting
     * empty value. For example, "0" becomes the epoch instant in local time.
     */
    public static String getDateTimeString(String time) {
        CharSequence sysDate = "";
        try {
            long mDate = Long.parseLong(time);
            sysDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", mDate);
        } catch (Exception e) {
            // unparsable input yields an empty string
        }
        return sysDate.toString();
    }

    /**
     * Works like getDateTimeString but keeps only hours, minutes and seconds in 24-hour form.
     */
    public static String getTimeString(String time) {
        CharSequence sysTime = "";
        try {
            long mTime = Long.parseLong(time);
            sysTime = DateFormat.format("HH:mm:ss", mTime);
        } catch (Exception e) {
            // unparsable input yields an empty string
        }
        return sysTime.toString();
    }

}
