package service.broker;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the broker marker interface with an availability query.
 */
public final class BrokerAvailabilityStub extends b7.a_2 implements BrokerMarker {

    public BrokerAvailabilityStub(IBinder remote, String interfaceToken, int transaction) {
        super(remote, interfaceToken, transaction);
    }

    public final boolean isAvailable() throws RemoteException {
        // Transaction code 7 answers the availability query.
        Parcel reply = m0(n0(), 7);
        int ignored = e7.a_2.a;
        // Any non-zero int in the reply counts as true.
        boolean value = reply.readInt() != 0;
        reply.recycle();
        return value;
    }

}
