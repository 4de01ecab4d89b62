package listeners;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the UT analytics SDK's tracker listener registry (no registry serves the SDK): the listeners
 * (app.ui.qbot.UtEventTracker) by name, which the tracker notifies of each event change.
 */
public final class TrackerListenerManager {
    private static final TrackerListenerManager INSTANCE = new TrackerListenerManager();

    public final ConcurrentHashMap listeners = new ConcurrentHashMap();

    public static TrackerListenerManager getInstance() {
        return INSTANCE;
    }
}
