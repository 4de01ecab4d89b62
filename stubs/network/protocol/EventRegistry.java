package network.protocol;

import events.EventSession;

/** Stand-in for the UT analytics SDK's holder of its one event session (no registry serves the SDK). */
public final class EventRegistry {
    public static final EventSession sharedSession = new EventSession();

    private EventRegistry() {
    }
}
