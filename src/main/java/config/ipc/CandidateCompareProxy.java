/*
 * Client-side wrapper that only holds a remote binder and returns it from asBinder.
 */
package config.ipc;

import android.os.IBinder;

public final class CandidateCompareProxy implements CandidateCompare {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
