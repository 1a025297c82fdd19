package com.quateto.utils;

/**
 * Countdown text for a number of seconds.
 */
public class TimeFormatUtils {

    public static String formatSeconds(long seconds) {
        return TimeUtils.formatCountDown(seconds * 1000);
    }
}
