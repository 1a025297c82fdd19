// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics, not served here): logs
// each event; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        Log.d("MobclickAgent", eventId + " " + values);
    }
}
