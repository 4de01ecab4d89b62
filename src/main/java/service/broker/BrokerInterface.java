package service.broker;

import android.os.IInterface;

/**
 * Minimal Binder interface for the broker service.
 */
public interface BrokerInterface extends IInterface {

    /**
     * Both members are abstract; implementers supply the broker's service info and version number.
     */
    com.google.android.gms.dynamic.IObjectWrapper getServiceInfo();

    int getVersion();
}
