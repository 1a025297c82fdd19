package unnamed;

import android.util.Log;

/**
 * Logs an error that is caught and not passed on.
 */
public final class ErrorLogger {
    private static final String TAG = "DeviceId";

    private ErrorLogger() {
    }

    public static void log(Throwable t) {
        Log.w(TAG, "caught", t);
    }
}
