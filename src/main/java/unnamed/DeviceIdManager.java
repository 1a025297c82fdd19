package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the OAID once from the device id service through DeviceIdHelper and keeps it. The first
 * read blocks for up to 10 seconds while the service binds, so it must not run on the main thread.
 */
public final class DeviceIdManager {
    private static DeviceIdManager instance;

    private final Context context;
    private boolean read;
    private String oaid;

    private DeviceIdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdManager(context);
        }
        return instance;
    }

    /**
     * Returns the OAID, or null when the service is missing or gave none.
     */
    public synchronized String getOaid() {
        if (!read) {
            read = true;
            DeviceIdHelper helper = new DeviceIdHelper();
            helper.bind(context, new DeviceIdListener() {
                @Override
                public void onSuccess(String identifier) {
                    oaid = identifier;
                }

                @Override
                public void onFailure() {
                }
            });
            if (helper.isConnected()) {
                helper.unbind(context);
            }
        }
        return oaid;
    }

    /**
     * A device is supported when its device id service gave an OAID.
     */
    public boolean isSupportedDevice() {
        return !TextUtils.isEmpty(getOaid());
    }
}
