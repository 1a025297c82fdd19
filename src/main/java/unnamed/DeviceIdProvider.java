/*
 * Supplies the device's OAID through DeviceIdManager for the given context. Support is reported as
 * DeviceIdManager reports it, and tracking is never reported as limited. reset and onSaved do
 * nothing. fetchIds hands the caller's callback either this provider or an empty supplier,
 * depending on the Android version.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public final class DeviceIdProvider implements DeviceIdSupplier {
    private Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isTrackingLimited() {
        return false;
    }

    @Override
    public final String getDeviceId() {
        String oaid = DeviceIdManager.getInstance(context).getOaid();
        // A null or empty OAID becomes an empty string, so callers never receive null.
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    @Override
    public final boolean isSupported() {
        return DeviceIdManager.getInstance(context).isSupportedDevice();
    }

    @Override
    public final void reset() {

    }

    public final void onSaved(String body) {

    }

    /**
     * Below Android P the callback gets only an empty supplier marked unsupported. Any throwable
     * is logged, not rethrown.
     */
    @Override
    public final void fetchIds(Callback callback) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                if (callback != null) {
                    callback.onResult(false, new EmptyDeviceIdSupplier());
                }
                return;
            }
            if (callback != null) {
                callback.onResult(this.isSupported(), this);
            }
        } catch (Throwable t) {
            ErrorLogger.log(t);
        }
    }
}
