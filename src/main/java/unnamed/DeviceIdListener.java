package unnamed;

/**
 * Told once by DeviceIdHelper.bind whether the device id service gave an identifier.
 */
public interface DeviceIdListener {
    void onSuccess(String identifier);

    void onFailure();
}
