/*
 * Forwards Android audio-device add and remove events to one target chosen by kind. For kind 0, an
 * AudioRouteMonitor drops its selected device if it was removed and then refreshes. For any other
 * kind, an ActionRunner2 is invoked on both events.
 */
package app.recovery.ui

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import app.audio.AudioRouteMonitor
import app.ui.ActionRunner2
import java.util.Objects

class AudioDeviceCallbackAdapter(
    val kind: Int,
    val target: Any
) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo?>?) {
        when (kind) {
            0 -> (target as AudioRouteMonitor).refresh()
            else -> (target as ActionRunner2).invoke()
        }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo?>?) {
        when (kind) {
            0 -> {
                val routeMonitor = target as AudioRouteMonitor
                val currentRoute = routeMonitor.selectedDevice as AudioDeviceInfo?
                // Forget the selected device if it was among the removed ones.
                for (info in removedDevices!!) {
                    // A null array throws at the loop. Objects.equals accepts a null current route
                    // or null entries. Refresh runs after the selection is cleared, so it does not
                    // see a removed device as selected.
                    if (Objects.equals(info, currentRoute)) {
                        routeMonitor.selectedDevice = null
                        break
                    }
                }
                routeMonitor.refresh()
            }
            else -> (target as ActionRunner2).invoke()
        }
    }
}
