/*
 * Tracks per-object DeviceState records in the shared EventRegistry.sharedSession, each found
 * through EventSession.keyOf(obj). addEvent registers a state once per key, stamps its start
 * times, submits one EventDispatchTask per non-null listener to the shared executor, and evicts
 * the oldest entry once more than 500 are registered. updateProperties stores String pairs on the
 * state and notifies listeners only if the key is registered. removeEvent unregisters the state,
 * records its elapsed time and, when the state's event is positive, sends a property map through
 * the UTAnalytics default tracker. The session's monitor guards states and size.
 */
package app.ui.qbot;

import android.os.SystemClock;

import app.push.PlanFetcher;
import app.util7.Log2;
import app.util7.TaskExecutor;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import events.EventSession;

import listeners.TrackerListenerManager;

import network.protocol.DeviceState;
import network.protocol.EventRegistry;

import tasks.EventDispatchTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UtEventTracker {

    public void onEvent(Object obj, Map map) {
    }

    public void onTrackerSend(UTTracker uTTracker, Object obj) {
    }

    public void onClear() {
    }

    public final void updateProperties(Object obj, HashMap map) {
        // The state is looked up before any registration check, so properties are written even for
        // a key that is not in states; only the listener notification below depends on
        // registration.
        DeviceState state = EventRegistry.sharedSession.getState(EventSession.keyOf(obj));
        // The state's monitor is held for the whole loop; the inner synchronized on the same
        // object re-enters it, so it cannot block itself.
        synchronized (state) {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // An entry whose key or value is not a String is logged and not stored; a null
                // value also fails instanceof and lands here.
                if (!(key instanceof String) || !(value instanceof String)) {
                    Log2.logEvent("UTEvent", "updateProperty key", key, "value", value);
                } else {
                    String str = (String) key;
                    String str2 = (String) value;
                    synchronized (state) {
                        // A key that Log2.isBlank rejects is logged instead of stored.
                        if (Log2.isBlank(str) || str2 == null) {
                            Log2.logEvent("UTEvent", "updateProperty key", str, "value", str2);
                        } else {
                            // A later value for the same key replaces the earlier one.
                            state.properties.put(str, str2);
                        }
                    }
                }
            }
        }
        EventSession eventSession = EventRegistry.sharedSession;
        // The state's lock is released before the session lock is taken, so this method never
        // holds both at once.
        synchronized (eventSession) {
            // For an unregistered key the properties stay on the state but no task is submitted.
            if (!eventSession.states.containsKey(state.key)) {
                return;
            }
            TrackerListenerManager listenerManager = TrackerListenerManager.getInstance();
            try {
                // one dispatch task per registered listener
                for (Map.Entry entry : (Set<Map.Entry>) ((ConcurrentHashMap) listenerManager.listeners).entrySet()) {
                    UtEventTracker listener = (UtEventTracker) entry.getValue();
                    if (listener != null) {
                        // The task gets the shared PlanFetcher and the state, not the listener
                        // itself, so three non-null listeners give three tasks for the same state;
                        // with no TaskExecutor nothing is submitted.
                        PlanFetcher planFetcher = UtExecutorHolder.sharedExecutor;
                        TaskExecutor taskExecutor = (TaskExecutor) planFetcher.target;
                        if (taskExecutor != null) {
                            taskExecutor.executor.submit(new EventDispatchTask(planFetcher, state));
                        }
                    }
                }
            } catch (Throwable unused) {
                // A throwable while iterating or submitting is logged under this tag and stops the
                // remaining submissions; the method still returns normally.
                Log2.logError("UTTrackerListenerMgr");
            }
        }
    }

    public final void addEvent(Object obj) {
        DeviceState state = EventRegistry.sharedSession.getState(EventSession.keyOf(obj));
        // event is set before the registration check, so even a repeated add for a registered key
        // marks the state; removeEvent sends its final map only while event is positive.
        state.event = 2001;
        if (obj != null) {
            new WeakReference<>(obj);
        }
        EventSession eventSession = EventRegistry.sharedSession;
        synchronized (eventSession) {
            String str = state.key;
            // A blank key, or one already in states, leaves size and the start times untouched, so
            // repeated adds are not counted twice.
            if (!Log2.isBlank(str) && !eventSession.states.containsKey(str)) {
                eventSession.size++;
                // Times are stamped only when not already positive, so a state that already has
                // start times keeps them.
                if (state.stopStartTime <= 0) {
                    state.stopStartTime = System.currentTimeMillis();
                }
                if (state.timerStart <= 0) {
                    // elapsedRealtime is monotonic, unlike the wall clock above, and removeEvent
                    // subtracts this value to get the elapsed time.
                    state.timerStart = SystemClock.elapsedRealtime();
                }
                eventSession.states.put(str, state);
                TrackerListenerManager listenerManager = TrackerListenerManager.getInstance();
                try {
                    // one dispatch task per registered listener
                    for (Map.Entry entry : (Set<Map.Entry>) ((ConcurrentHashMap) listenerManager.listeners).entrySet()) {
                        UtEventTracker listener = (UtEventTracker) entry.getValue();
                        if (listener != null) {
                            PlanFetcher planFetcher = UtExecutorHolder.sharedExecutor;
                            TaskExecutor taskExecutor = (TaskExecutor) planFetcher.target;
                            if (taskExecutor != null) {
                                taskExecutor.executor.submit(new EventDispatchTask(planFetcher, state));
                            }
                        }
                    }
                } catch (Throwable unused) {
                    Log2.logError("UTTrackerListenerMgr");
                }
                // Eviction runs only after the new state is registered and dispatched; the 501st
                // registration, for example, triggers removeOldestEvent, and its cost in
                // milliseconds is logged.
                if (eventSession.size > 500) {
                    Object[] objArr = new Object[2];
                    objArr[0] = "removeOldEvent cost";
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    eventSession.removeOldestEvent();
                    objArr[1] = Long.valueOf(System.currentTimeMillis() - jCurrentTimeMillis);
                    Log2.logEvent("UTEventTracker", objArr);
                }
            }
        }
    }

    public final void removeEvent(Object obj) {
        DeviceState state = EventRegistry.sharedSession.getState(EventSession.keyOf(obj));
        // The loop below submits a task only when toStringNeedUs is false and operationStack is
        // true; with both cleared here, a task goes out only if operationStack is set true in
        // between.
        state.toStringNeedUs = false;
        state.operationStack = false;
        EventSession eventSession = EventRegistry.sharedSession;
        synchronized (eventSession) {
            // An unregistered key returns here, so no elapsed time is recorded and nothing is
            // sent.
            if (!eventSession.states.containsKey(state.key)) {
                return;
            }
            eventSession.states.remove(state.key);
            eventSession.size--;
            // Only a state with a recorded start gets an elapsed time, set once: with timerStart
            // 10000 and elapsedRealtime 25000 it becomes 15000 ms.
            if (state.stopStartTime > 0) {
                if (state.pauseElapsedRealTime <= 0) {
                    state.pauseElapsedRealTime = SystemClock.elapsedRealtime() - state.timerStart;
                }
                synchronized (state) {
                }
            }
            TrackerListenerManager listenerManager = TrackerListenerManager.getInstance();
            try {
                // one dispatch task per registered listener
                for (Map.Entry entry : (Set<Map.Entry>) ((ConcurrentHashMap) listenerManager.listeners).entrySet()) {
                    UtEventTracker listener = (UtEventTracker) entry.getValue();
                    if (listener != null) {
                        if (!state.toStringNeedUs && state.operationStack) {
                            PlanFetcher planFetcher = UtExecutorHolder.sharedExecutor;
                            TaskExecutor taskExecutor = (TaskExecutor) planFetcher.target;
                            if (taskExecutor != null) {
                                taskExecutor.executor.submit(new EventDispatchTask(planFetcher, state));
                            }
                        }
                    }
                }
            } catch (Throwable unused) {
                Log2.logError("UTTrackerListenerMgr");
            }
            // A positive event, such as the 2001 set by addEvent, is checked again under the
            // state's lock before the map is built.
            if (state.event > 0) {
                UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
                HashMap hashMapFinalizeState;
                synchronized (state) {
                    if (state.event <= 0) {
                        hashMapFinalizeState = null;
                    } else {
                        // The properties are copied, so the "_UtEvent" flag, the device properties
                        // and the fields added by fillProperties never enter the state's own map.
                        hashMapFinalizeState = new HashMap(state.properties);
                        hashMapFinalizeState.put("_UtEvent", "1");
                        DeviceState.addDeviceProperties(hashMapFinalizeState);
                        state.fillProperties(hashMapFinalizeState);
                    }
                }
                // The map is sent while the session lock is still held.
                tracker.send(hashMapFinalizeState);
            }
        }
    }
}
