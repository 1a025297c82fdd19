package unnamed;

import android.content.Context;

/**
 * Reads the device's OAID on a background thread (binding the device id service blocks) and keeps
 * it for requests.
 */
public class SecondarySdkInitializer {
    private static volatile String oaid = "";

    public void init(Context context) {
        final DeviceIdProvider provider = new DeviceIdProvider(context.getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                oaid = provider.getDeviceId();
            }
        }, "oaid").start();
    }

    /**
     * The OAID, or "" until it is read or when the device has none.
     */
    public static String getOaid() {
        return oaid;
    }
}
