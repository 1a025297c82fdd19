package unnamed;

import android.content.Context;

/**
 * Starts the analytics SDK with the app's channel. Stand-in: that SDK is not on this host, so
 * AnalyticsManager only logs events.
 */
public class UmengHelper {

    public static void preInit(Context context) {
        Logger.i("UmengHelper", "preInit, analytics SDK not present");
    }

    public static void init(Context context) {
        Logger.i("UmengHelper", "init, analytics SDK not present");
    }
}
