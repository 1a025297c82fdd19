package com.quateto.utils;

import android.content.Context;
import android.text.TextUtils;

import unnamed.Logger;

/**
 * Event counting. The analytics SDK is not here, so events are only logged.
 */
public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public static void trackEvent(Context context, String event, String... values) {
        Logger.d("AnalyticsManager", event + " " + TextUtils.join(",", values));
    }
}
