package com.quateto.utils;

import android.os.SystemClock;

/**
 * The fast-tap guard for clicks on the home and answer pages: a click passes only when the last
 * passing click is at least MIN_INTERVAL ms ago.
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500;

    private static long lastTime;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < MIN_INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
