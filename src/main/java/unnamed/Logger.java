/*
 * Sends log lines to android.util.Log at debug, info or error level; the aliases debug, info, log
 * and logInfo forward to d or i, so each level has a single call into Log.
 */
package unnamed;

import android.util.Log;

/**
 * Thin wrappers over android.util.Log under the names the code calls.
 */
public class Logger {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
