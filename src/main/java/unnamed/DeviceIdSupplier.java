package unnamed;

/**
 * Supplies the device's advertising id (OAID).
 */
public interface DeviceIdSupplier {
    boolean isTrackingLimited();

    String getDeviceId();

    boolean isSupported();

    void reset();

    /**
     * Hands this supplier, with whether it is supported, to the callback.
     */
    void fetchIds(Callback callback);
}
