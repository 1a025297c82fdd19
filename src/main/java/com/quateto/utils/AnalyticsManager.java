package com.quateto.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts app events with the analytics SDK; the values go out as value1, value2...
 */
public class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public static void trackEvent(Context context, String event, String... values) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            map.put("value" + (i + 1), values[i]);
        }
        MobclickAgent.onEvent(context, event, map);
    }
}
