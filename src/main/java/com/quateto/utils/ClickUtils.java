package com.quateto.utils;

/**
 * The fast-tap guard for clicks (shared with AdCacheUtil).
 */
public class ClickUtils {

    public static boolean isClickAllowed() {
        return AdCacheUtil.isReady();
    }
}
