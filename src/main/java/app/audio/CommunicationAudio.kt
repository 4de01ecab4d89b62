package app.audio

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

/**
 * The device's communication audio while a voice session holds it: its audio focus request and
 * device callback, the mode and speakerphone state saved before the session changed them, and the
 * communication device of the chosen route.
 */
class CommunicationAudio(val audioManager: AudioManager) {
    var savedMode: Int? = null
    var savedSpeakerphone: Boolean? = null
    var focusRequest: AudioFocusRequest? = null
    var deviceCallback: AudioDeviceCallback? = null

    fun releaseFocus() {
        focusRequest?.let { request -> audioManager.abandonAudioFocusRequest(request) }
        focusRequest = null
    }

    fun unregisterDeviceCallback() {
        deviceCallback?.let { callback -> audioManager.unregisterAudioDeviceCallback(callback) }
        deviceCallback = null
    }

    /** Makes a device of the route the communication device; false when none is available or it is refused. */
    fun setCommunicationRoute(route: AudioRoute): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return false
        val device = audioManager.availableCommunicationDevices.firstOrNull { routeForType(it.type) == route }
            ?: return false
        return audioManager.setCommunicationDevice(device)
    }

    fun clearCommunicationDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) audioManager.clearCommunicationDevice()
    }

    @Suppress("DEPRECATION")
    fun stopBluetoothSco() {
        if (audioManager.isBluetoothScoOn) {
            audioManager.isBluetoothScoOn = false
            audioManager.stopBluetoothSco()
        }
    }

    @Suppress("DEPRECATION")
    fun setSpeakerphone(on: Boolean) {
        audioManager.isSpeakerphoneOn = on
    }

    /** Puts back the mode and speakerphone state saved when the session took the audio. */
    @Suppress("DEPRECATION")
    fun restoreAudioMode() {
        savedMode?.let { mode -> audioManager.mode = mode }
        savedSpeakerphone?.let { on -> audioManager.isSpeakerphoneOn = on }
        savedMode = null
        savedSpeakerphone = null
    }

    companion object {
        /** The route an output device of this type serves, null for a device no route uses. */
        fun routeForType(type: Int): AudioRoute? =
            when (type) {
                AudioDeviceInfo.TYPE_BUILTIN_SPEAKER -> AudioRoute.BUILT_IN_SPEAKER
                AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> AudioRoute.EARPIECE
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET -> AudioRoute.BLUETOOTH
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET -> AudioRoute.WIRED_HEADSET
                else -> null
            }
    }
}
