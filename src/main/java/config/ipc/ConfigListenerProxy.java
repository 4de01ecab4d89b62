/*
 * Client-side listener wrapper that stores a remote binder and returns it from asBinder.
 */
package config.ipc;

import android.os.IBinder;

import java.util.Map;

public final class ConfigListenerProxy implements ConfigListener {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return this.remote;
    }


    @Override
    public void onConfigUpdate(String groupName, Map map) {
        throw null;
    }

}
