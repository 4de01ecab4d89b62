/*
 * Server-side base for config update listeners. The constructor registers the stub under its
 * descriptor. Transaction code 1 reads a group name and a map, then passes them to the subclass's
 * onConfigUpdate. Only after that call returns does it write the success header.
 */
package config.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract class ConfigListenerStub extends Binder implements ConfigListener {

    @Override
    public final IBinder asBinder() {
        return this;
    }


    public ConfigListenerStub() {
        this.attachInterface(this, "com.taobao.orange.aidl.ParcelableConfigListener");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String value;
        if (code != IBinder.INTERFACE_TRANSACTION) {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case 1: {
                    data.enforceInterface("com.taobao.orange.aidl.ParcelableConfigListener");
                    String groupName = data.readString();
                    // The map is read with this class's loader so that Parcelable or Serializable
                    // values in it can be resolved into classes. The strings must be read in the
                    // same order the sender wrote them: name first, then map.
                    Map configGroup = data.readHashMap(this.getClass().getClassLoader());
                    // The subclass callback runs on the binder thread before the reply is written,
                    // so the caller waits until it returns.
                    this.onConfigUpdate(groupName, configGroup);
                    reply.writeNoException();
                    return true;
                }
            }
        }
        // The interface query reply carries the same descriptor that the constructor registered.
        value = "com.taobao.orange.aidl.ParcelableConfigListener";
        reply.writeString(value);
        return true;
    }

}
