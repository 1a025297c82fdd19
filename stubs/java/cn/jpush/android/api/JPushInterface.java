// Stand-in for the JPush push SDK's JPushInterface (cn.jpush.android.api, not served here): no push
// server is reached; the registration id is made once on the device and kept.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (!preferences.contains("registration_id")) {
            preferences.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return preferences == null ? "" : preferences.getString("registration_id", "");
    }
}
