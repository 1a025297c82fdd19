/*
 * Converts the connected binder into an IdSupplier, stores it on the owning DeviceIdHelper, and
 * counts down the owner's connectedLatch so a thread waiting on it can go on. The latch is counted
 * down whether the conversion succeeds or throws, and only when it is non-null. On disconnection
 * the owner's service field is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DeviceIdServiceConnection implements ServiceConnection {
    private DeviceIdHelper owner;

    DeviceIdServiceConnection(DeviceIdHelper deviceIdHelper) {
        this.owner = deviceIdHelper;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            owner.deviceIdService = DeviceIdServiceStub.asInterface(iBinder);
        } catch (Throwable th) {
            if (owner.connectedLatch != null) {
                owner.connectedLatch.countDown();
            }
            return;
        }
        if (owner.connectedLatch == null) {
            return;
        }
        owner.connectedLatch.countDown();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        owner.deviceIdService = null;
    }
}
