/*
 * Reads the Android API level the device runs and formats today's date as a fixed-pattern string.
 */
package com.quateto.utils;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceUtil {

    public static boolean isApiAtLeast(int api) {
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
