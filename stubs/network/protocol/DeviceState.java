package network.protocol;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UT analytics SDK's state of one started event (no registry serves the SDK): its key, the string
 * properties set on it, its event id, its start and pause times and two send flags, as app.ui.qbot.UtEventTracker
 * reads and writes them; on removal the tracker sends its properties with the device's and the timing's.
 */
public final class DeviceState {
    public final String key;
    public final Map<String, String> properties = new HashMap<>();
    public int event;
    public long stopStartTime;
    public long timerStart;
    public long pauseElapsedRealTime;
    public boolean toStringNeedUs;
    public boolean operationStack;

    public DeviceState(String key) {
        this.key = key;
    }

    /** Adds the device's model and Android version. */
    public static void addDeviceProperties(HashMap map) {
        map.put("_device_model", Build.MODEL);
        map.put("_os_version", Build.VERSION.RELEASE);
    }

    /** Adds this event's id, start time and paused duration. */
    public void fillProperties(HashMap map) {
        map.put("_event_id", String.valueOf(event));
        map.put("_start_time", String.valueOf(stopStartTime));
        map.put("_duration", String.valueOf(pauseElapsedRealTime));
    }
}
