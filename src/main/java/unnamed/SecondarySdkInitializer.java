package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's OAID on a background thread (binding the device id service blocks) and keeps
 * it for requests.
 */
public class SecondarySdkInitializer {
    private static volatile String oaid = "";
    /** Tasks waiting for the read under way (main thread only); null while none is. */
    private static List<Runnable> waiting;

    public void init(Context context) {
        final DeviceIdProvider provider = new DeviceIdProvider(context.getApplicationContext());
        final Handler main = new Handler(Looper.getMainLooper());
        final List<Runnable> tasks = new ArrayList<Runnable>();
        waiting = tasks;
        new Thread(new Runnable() {
            @Override
            public void run() {
                oaid = provider.getDeviceId();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later read has taken over; its end runs the tasks.
                        if (waiting != tasks) {
                            return;
                        }
                        waiting = null;
                        for (Runnable task : tasks) {
                            task.run();
                        }
                    }
                });
            }
        }, "oaid").start();
    }

    /**
     * The OAID, or "" until it is read or when the device has none.
     */
    public static String getOaid() {
        return oaid;
    }

    /**
     * Runs the task on the main thread once the read under way is done, or at once if none is.
     */
    public static void whenRead(Runnable task) {
        if (waiting != null) {
            waiting.add(task);
        } else {
            task.run();
        }
    }
}
