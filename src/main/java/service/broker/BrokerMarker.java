package service.broker;

import android.os.IInterface;

/**
 * Marker Binder interface for the broker.
 */
public interface BrokerMarker extends IInterface {
}
