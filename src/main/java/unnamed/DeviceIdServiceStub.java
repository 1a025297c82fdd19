/*
 * Turns a binder into an IdSupplier. A null binder gives null. A local object registered under the
 * service descriptor that implements IdSupplier is returned as is. Any other binder is wrapped in
 * a DeviceIdServiceProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceIdServiceStub extends Binder implements IdSupplier {

    public static IdSupplier asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
        if (iInterface != null && (iInterface instanceof IdSupplier)) {
            return (IdSupplier) iInterface;
        }
        return new DeviceIdServiceProxy(iBinder);
    }

}
