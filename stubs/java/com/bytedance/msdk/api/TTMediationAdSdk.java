// Stand-in for the ad mediation SDK's entry point (com.bytedance.msdk, not served). Its ads load
// at once and play through; the public fields let tests make loads fail or take time, or
// splash shows fail.
package com.bytedance.msdk.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class TTMediationAdSdk {

    /** Network of the ads loaded next: 1 穿山甲, 3 广点通, 6 百度, 7 快手. */
    public static int platformId = 1;
    /** How many of the next loads fail. */
    public static int failLoads;
    /** How many of the next splash ad shows fail. */
    public static int failShows;
    /** How long a load takes, in ms. */
    public static long loadDelayMs;

    private static boolean configLoaded;
    private static final Set<TTSettingConfigCallback> CALLBACKS = new LinkedHashSet<>();

    /** The config is there at once; callbacks waiting for it run now. */
    public static void initialize(Context context, String appId) {
        configLoaded = true;
        TTSettingConfigCallback[] waiting = CALLBACKS.toArray(new TTSettingConfigCallback[0]);
        CALLBACKS.clear();
        for (TTSettingConfigCallback callback : waiting) {
            callback.configLoad();
        }
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /** Runs the callback once the config is there (now, if it already is). */
    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        if (configLoaded) {
            callback.configLoad();
        } else {
            CALLBACKS.add(callback);
        }
    }
}
