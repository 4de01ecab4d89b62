/*
 * Client-side Binder proxy that asks the remote broker whether it is available, with one
 * transaction carrying only the interface token.
 */
package service.broker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the broker marker interface with an availability query.
 */
public final class BrokerAvailabilityStub extends com.google.android.gms.internal.common.zza implements BrokerMarker {

    public BrokerAvailabilityStub(IBinder remote, String interfaceToken, int transaction) {
        super(remote, interfaceToken);
    }

    public final boolean isAvailable() throws RemoteException {
        // Sends transaction code 7 and reads the reply's first int, where any nonzero value means
        // true.
        Parcel reply = zzB(7, zza());
        int ignored = 0;
        boolean value = reply.readInt() != 0;
        reply.recycle();
        return value;
    }

}
