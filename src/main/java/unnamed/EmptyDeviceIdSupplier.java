package unnamed;

/**
 * A supplier for devices without a device id service: unsupported, with an empty id.
 */
public final class EmptyDeviceIdSupplier implements DeviceIdSupplier {
    @Override
    public boolean isTrackingLimited() {
        return false;
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void fetchIds(Callback callback) {
        if (callback != null) {
            callback.onResult(false, this);
        }
    }
}
