package events;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import network.protocol.DeviceState;

/**
 * Stand-in for the UT analytics SDK's event session (no registry serves the SDK): the started events by key, in the
 * order they were registered, as app.ui.qbot.UtEventTracker keeps them (it counts them in size and evicts the
 * oldest past 500). getState hands back a key's registered state, else a new one for that key.
 */
public final class EventSession {
    public final Map<String, DeviceState> states = new LinkedHashMap<>();
    public int size;

    /** The key of an event's object: its class and identity. */
    public static String keyOf(Object obj) {
        return obj == null ? null : obj.getClass().getName() + "@" + System.identityHashCode(obj);
    }

    public synchronized DeviceState getState(String key) {
        DeviceState state = states.get(key);
        return state != null ? state : new DeviceState(key);
    }

    /** Drops the state registered first. */
    public synchronized void removeOldestEvent() {
        Iterator<String> keys = states.keySet().iterator();
        if (keys.hasNext()) {
            keys.next();
            keys.remove();
            size--;
        }
    }
}
