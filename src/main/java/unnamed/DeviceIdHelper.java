/*
 * Binds to an external device-ID service by explicit component name and reports the identifier it
 * returns to a DeviceIdListener. bind stores the listener, starts the binding, and blocks the
 * calling thread until connectedLatch is released or 10 seconds pass. It reports success only if
 * deviceIdService is set by then and returns a non-empty identifier. The connection object
 * receives this helper at construction; unbind releases the binding.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeviceIdHelper {
    IdSupplier deviceIdService = null;
    /**
     * Single-use latch with a count of one: once it is released, later bind calls on the same
     * helper no longer wait.
     */
    CountDownLatch connectedLatch = new CountDownLatch(1);

    private DeviceIdListener callback;
    private ServiceConnection serviceConnection = new DeviceIdServiceConnection(this);

    /**
     * Returns null when no binder is held or the remote call fails, and notifyResult treats either
     * case as failure.
     */
    private String fetchIdFromService() {
        try {
            return this.deviceIdService != null ? this.deviceIdService.getIdentifier() : null;
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * Exactly one of onSuccess or onFailure is attempted; a success flag with an empty identifier
     * still ends in onFailure. Exceptions from the listener, including a null listener, are logged
     * and not propagated.
     */
    private void notifyResult(boolean success) {
        try {
            if(success) {
                String identifier = this.fetchIdFromService();
                if(!TextUtils.isEmpty(identifier)) {
                    this.callback.onSuccess(identifier);
                    return;
                }
            }

            this.callback.onFailure();
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    public final boolean isConnected() {
        return this.deviceIdService != null;
    }

    public final void unbind(Context ctx) {
        if(this.serviceConnection != null && ctx != null) {
            ctx.unbindService(this.serviceConnection);
        }

    }

    public final void bind(Context ctx, DeviceIdListener theCallback) {
        try {
            this.callback = theCallback;
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            // A false result from bindService means the component could not be bound, so failure
            // is reported at once without waiting.
            if(!ctx.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                this.notifyResult(false);
            } else {
                // wait until the service connection delivers the binder
                this.connectedLatch.await(10L, TimeUnit.SECONDS);
                // The result of await is not checked; only whether the binder has arrived decides
                // the outcome.
                if(this.deviceIdService == null) {
                    this.notifyResult(false);
                    return;
                }

                this.notifyResult(true);
            }
        } catch (Throwable throwable) {
            // Covers interruption while waiting and exceptions from bindService; failure is still
            // reported to the listener.
            ErrorLogger.log(throwable);
            this.notifyResult(false);
        }
    }
}
