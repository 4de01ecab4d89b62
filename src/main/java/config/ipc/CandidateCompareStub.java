/*
 * Server-side binder for the candidate comparison descriptor. The constructor registers the stub
 * under that descriptor and keeps the service it is given. Transactions then arrive in onTransact,
 * which handles codes 1 through 8 the same way. Each checks the caller's descriptor, consumes two
 * strings and writes a success header followed by an int result. An interface query is answered
 * with the descriptor string. Every other code goes to the Binder base class.
 */
package config.ipc;

import compare.CandidateCompareService;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CandidateCompareStub extends Binder implements CandidateCompare {
    public final CandidateCompareService compareService;

    @Override
    public final IBinder asBinder() {
        return this;
    }


    public CandidateCompareStub(CandidateCompareService service) {
        // Registering the stub under the descriptor lets queryLocalInterface hand this same object
        // to callers in the same process, so they skip parceling.
        this.attachInterface(this, "com.taobao.orange.aidl.ParcelableCandidateCompare");
        this.compareService = service;
    }

    // Every comparison reads its two version strings and answers 0.
    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // An interface query skips the switch and falls through to the descriptor reply at the
        // end.
        if (code != IBinder.INTERFACE_TRANSACTION) {
            switch (code) {
                default: {
                    // Unlisted codes go to Binder's own handling, which covers system codes it
                    // knows and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
                case 1: {
                    // enforceInterface throws a SecurityException when the parcel's interface
                    // token does not match this descriptor, so mismatched callers get no reply.
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    // The no-exception header has to come before the result, because the calling
                    // side reads the exception status first and only then reads the int.
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                // Codes 2 through 8 repeat the steps of code 1 exactly, so a change to one case
                // has to be copied to all eight.
                case 2: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableCandidateCompare");
                    data.readString();
                    data.readString();
                    reply.writeNoException();
                    reply.writeInt(0);
                    return true;
                }
            }
        }
        // Reply to the interface query so the caller can check which descriptor this binder
        // serves.
        reply.writeString("com.taobao.orange.aidl.ParcelableCandidateCompare");
        return true;
    }

}
