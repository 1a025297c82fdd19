package com.quateto.utils;

import android.os.SystemClock;

/**
 * Guards against taps that come too fast: a check passes only when the last passing check of the
 * same guard is at least MIN_INTERVAL ms ago. Taps share one guard; the video request and the
 * full-screen show have their own, as each follows a tap at once. Cached ads stay valid until shown.
 */
public class AdCacheUtil {

    private static final long MIN_INTERVAL = 500;

    private static final long[] lastTimes = new long[3];

    private static synchronized boolean passes(int guard) {
        long now = SystemClock.elapsedRealtime();
        if (lastTimes[guard] != 0 && now - lastTimes[guard] < MIN_INTERVAL) {
            return false;
        }
        lastTimes[guard] = now;
        return true;
    }

    public static boolean isReady() {
        return passes(0);
    }

    public static boolean isCacheAvailable() {
        return passes(2);
    }

    public static boolean isAnimEnabled() {
        return passes(0);
    }

    public static boolean isClickAllowed() {
        return ClickUtils.isClickAllowed();
    }

    public static boolean isCacheReady() {
        return passes(1);
    }

    public static boolean isCacheValid() {
        return true;
    }

    public static boolean isCacheExpired() {
        return false;
    }

    public static boolean hasCacheEntry() {
        return lastTimes[0] != 0;
    }
}
