package unnamed;

import android.util.Log;

import com.airbnb.lottie.L;

import java.util.HashSet;
import java.util.Set;

public class LottieLogcatLogger implements unnamed.LottieLogger {
    /**
     * Static, so it is shared by all instances. Each distinct warning text is logged at most once
     * per process.
     */
    private static final Set<String> warnedMessages = new HashSet<>();

    @Override
    public void Ȼ(String message, Throwable t) {
        if (L.DBG) {
            Log.d("LOTTIE", message, t);
        }
    }

    @Override
    public void Ϫ(String message) {
       logDebug(message, null);
    }

    /**
     * Writes to logcat only while the library debug flag is set.
     */
    public void logDebug(String message, Throwable t) {
        if (L.DBG) {
            Log.d("LOTTIE", message, t);
        }
    }

    @Override
    public void ڦ(String message, Throwable e) {
        if (warnedMessages.contains(message)) {
            return;
        }
        Log.w("LOTTIE", message, e);
        warnedMessages.add(message);
    }

    @Override
    public void ڳ(String message) {
        ڦ(message, null);
    }
}
