/*
 * Callback that receives a success flag and a DeviceIdSupplier when a result is ready.
 */
package unnamed;

public interface Callback {
    void onResult(boolean success, DeviceIdSupplier supplier);
}
