/*
 * Binder proxy for the service broker named by its interface token. getService packs the callback
 * binder and the request into a parcel, sends it to the remote object, and surfaces any exception
 * the remote side reports.
 */
package service.broker;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

/**
 * Typed proxy for the broker's AIDL entrypoint.
 */
public final class BrokerProxy implements IInterface {

    public final IBinder remote;

    public BrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    /**
     * Calls the broker's {@code getService} binder method (transaction 46).
     */
    public final void getService(com.google.android.gms.common.internal.zzd callback, GetServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token must match the remote interface descriptor, or the remote side rejects
                // the call.
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                data.writeStrongBinder(callback);
                // A 1 ahead of the request tells the reading side that a non-null request follows.
                data.writeInt(1);
                request.writeToParcel(data, 0);
                // Flags 0 make the call synchronous, so it blocks until the broker replies.
                remote.transact(46, data, reply, 0);
                // Rethrows an exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled even when writing or the transaction fails.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable error) {
            // RemoteException and other checked errors propagate unchanged, without being
            // declared.
            throw rethrow(error);
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
