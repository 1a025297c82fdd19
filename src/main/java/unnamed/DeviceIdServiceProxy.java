package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls a device id service in another process through its binder.
 */
public final class DeviceIdServiceProxy implements IdSupplier {
    /** The service's interface descriptor. */
    public static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";
    /** Transaction code of getIdentifier, the interface's first call. */
    public static final int TRANSACTION_GET_IDENTIFIER = IBinder.FIRST_CALL_TRANSACTION;

    private final IBinder remote;

    DeviceIdServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public String getIdentifier() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(TRANSACTION_GET_IDENTIFIER, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
