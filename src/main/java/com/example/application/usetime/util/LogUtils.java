/*
 * Builds log lines and strips file extensions.
 */
package com.example.application.usetime.util;

final public class LogUtils {

    public static String formatLogLine(long timeStamp, String key, int value, long longVal) {
        // longVal is appended only when it is positive.
        if (longVal > 0) {
            return timeStamp + "  (" + DateTimeUtils.formatTime(timeStamp) + ")  " + key + "  " + value + "  " + longVal + "\n";
        } else {
            return timeStamp + "  (" + DateTimeUtils.formatTime(timeStamp) + ")  " + key + "  " + value + "\n";
        }

    }

    public static String stripExtension(String str) {
        // Keeps only the text before the first dot, so "a.b.c" gives "a"; a name with no dot gives
        // "-1".
        String arr[] = str.split("\\.");
        if (arr != null && arr.length > 1) {
            return arr[0];
        }
        return "-1";
    }
}
