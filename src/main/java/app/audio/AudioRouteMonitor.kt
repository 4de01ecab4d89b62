package app.audio

import android.media.AudioDeviceInfo
import android.os.Build

/**
 * Keeps a voice call's output on the device the user selected while devices come and go (its device callback,
 * app.recovery.ui.AudioDeviceCallbackAdapter kind 0, forgets a removed selection and refreshes on every change).
 * [refresh] makes the selected device the communication device, or clears it for the automatic choice when none is
 * selected or it can't be set, and reports the route in force through [onRouteChanged].
 */
class AudioRouteMonitor(
    private val audio: CommunicationAudio,
    private val onRouteChanged: (AudioRoute) -> Unit,
) {
    /** The output the user selected; null for the automatic route. */
    var selectedDevice: AudioDeviceInfo? = null

    fun refresh() {
        val device = selectedDevice
        val route = device?.let { CommunicationAudio.routeForType(it.type) }
        val applied = device != null && route != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            runCatching { audio.audioManager.setCommunicationDevice(device) }.getOrDefault(false)
        if (applied) {
            onRouteChanged(route!!)
        } else {
            audio.clearCommunicationDevice()
            onRouteChanged(AudioRoute.AUTOMATIC)
        }
    }
}
