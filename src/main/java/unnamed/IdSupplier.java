/*
 * Binder-style interface with one call that returns an identifier string and may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdSupplier extends IInterface {
    String getIdentifier() throws RemoteException;
}
