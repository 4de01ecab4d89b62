package tasks;

import app.push.PlanFetcher;
import app.ui.qbot.UtEventTracker;

import java.util.Map;

import listeners.TrackerListenerManager;
import network.protocol.DeviceState;

/**
 * Stand-in for the UT analytics SDK's listener dispatch (no registry serves the SDK), run on the SDK's shared
 * executor (the fetcher's target): hands one event's state to each registered tracker listener.
 */
public final class EventDispatchTask implements Runnable {
    public final PlanFetcher executor;
    public final DeviceState state;

    public EventDispatchTask(PlanFetcher executor, DeviceState state) {
        this.executor = executor;
        this.state = state;
    }

    @Override
    public void run() {
        for (Object listener : TrackerListenerManager.getInstance().listeners.values()) {
            ((UtEventTracker) listener).onEvent(state.key, state.properties);
        }
    }
}
