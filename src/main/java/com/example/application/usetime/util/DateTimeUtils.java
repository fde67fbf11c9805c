/*
 * Static helpers for converting dip and sp values to pixels, formatting timestamps and building
 * day labels.
 */
package com.example.application.usetime.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final public class DateTimeUtils {
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-M-d");

    public static int dipToPx(Context context, float dipValue) { 
            float scale = context.getResources().getDisplayMetrics().density;
            // Scales by 4/9 of the density and rounds half up; for example, dipValue 9 at density
            // 2 gives 9*4*2/9 = 8, plus 0.5, which truncates to 8.
            return (int) (dipValue * 4 * scale / 9 + 0.5f);
    }

    public static String formatTime(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    /**
     * Returns seven labels with today first, formatted "yyyy-M-d" without zero padding.
     */
    public static ArrayList<String> getLastSevenDays() {
        ArrayList<String> days = new ArrayList<>();
        long millis;
        for (int i = 0; i < 7; i++) {
            // This is int arithmetic, but the largest product, 6*86,400,000 = 518,400,000, stays
            // below the int limit.
            millis = System.currentTimeMillis() - i * 1000 * 60 * 60 * 24;
            days.add(dayFormat.format(millis));
        }
        return days;
    }

    public static int spToPx(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * 4 * fontScale / 9 + 0.5f);
    }

    public static long getDayStart(long millis) {
        // Rounds down to a multiple of 86,400,000 ms, which is midnight UTC, not local midnight;
        // for example, 90,000,000 becomes 86,400,000.
        return millis - (millis % (1000 * 60 * 60 * 24));
    }
}
