package com.quateto.utils;

import java.util.Locale;

/**
 * Countdown text: mm:ss, or HH:mm:ss from one hour on.
 */
public class TimeUtils {

    public static String formatCountDown(long millis) {
        long seconds = Math.max(0, millis / 1000);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
