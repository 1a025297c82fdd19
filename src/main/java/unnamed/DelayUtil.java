package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs DelayedTasks on the main looper, at once or after a delay in milliseconds.
 */
public class DelayUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(DelayedTask task) {
        HANDLER.post(task);
    }

    public static void postDelayed(DelayedTask task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void runDelayed(DelayedTask task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
