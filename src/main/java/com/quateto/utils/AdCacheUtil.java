package com.quateto.utils;

import android.os.SystemClock;

/**
 * Guards against taps that come too fast: a check passes only when the last passing check is at
 * least MIN_INTERVAL ms ago. The names are the ones the callers use for the same guard.
 */
public class AdCacheUtil {

    private static final long MIN_INTERVAL = 500;

    private static long lastTime;

    public static synchronized boolean isReady() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime != 0 && now - lastTime < MIN_INTERVAL) {
            return false;
        }
        lastTime = now;
        return true;
    }

    public static boolean isCacheAvailable() {
        return isReady();
    }

    public static boolean isCacheReady() {
        return isReady();
    }

    public static boolean isCacheValid() {
        return isReady();
    }

    public static boolean isClickAllowed() {
        return ClickUtils.isClickAllowed();
    }

    public static boolean isAnimEnabled() {
        return isReady();
    }

    public static boolean isCacheExpired() {
        return !isReady();
    }

    public static boolean hasCacheEntry() {
        return lastTime != 0;
    }
}
