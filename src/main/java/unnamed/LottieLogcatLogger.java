/*
 * Routes Lottie's log calls to logcat under the LOTTIE tag. Debug output appears only while L.DBG
 * is set, errors are always logged, and each distinct warning message is logged once per process,
 * remembered in a static set.
 */
package unnamed;

import android.util.Log;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieLogger;

import java.util.HashSet;
import java.util.Set;

public class LottieLogcatLogger implements LottieLogger {
    private static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void debug(String message, Throwable t) {
        if (L.DBG) {
            Log.d("LOTTIE", message, t);
        }
    }

    @Override
    public void debug(String message) {
       logDebug(message, null);
    }

    public void logDebug(String message, Throwable t) {
        if (L.DBG) {
            Log.d("LOTTIE", message, t);
        }
    }

    @Override
    public void warning(String message, Throwable e) {
        // Warnings are matched by message text alone, so a repeat that carries a different
        // throwable is dropped too; entries are never removed.
        if (warnedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, e);
        warnedMessages.add(message);
    }

    @Override
    public void warning(String message) {
        warning(message, null);
    }

    @Override
    public void error(String message, Throwable t) {
        Log.e("LOTTIE", message, t);
    }
}
