// Stand-in for the phone's device id service (com.samsung.android.deviceidservice.DeviceIdService),
// which is not on this host: it is bound in its place and answers getIdentifier with an OAID that
// it makes once and keeps in its preferences.
package com.samsung.android.deviceidservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

import unnamed.DeviceIdServiceProxy;
import unnamed.DeviceIdServiceStub;

public class DeviceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IdBinder(this);
    }

    /** The service side of the device id interface. */
    static final class IdBinder extends DeviceIdServiceStub {
        private final Context context;

        IdBinder(Context context) {
            this.context = context;
        }

        @Override
        public String getIdentifier() {
            SharedPreferences prefs = context.getSharedPreferences("device_id_service", Context.MODE_PRIVATE);
            String id = prefs.getString("oaid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("oaid", id).apply();
            }
            return id;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != DeviceIdServiceProxy.TRANSACTION_GET_IDENTIFIER) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DeviceIdServiceProxy.DESCRIPTOR);
            String id = getIdentifier();
            reply.writeNoException();
            reply.writeString(id);
            return true;
        }
    }
}
