/*
 * Takes over device audio for a call. start saves the prior mode and speakerphone state if none is
 * already saved, switches to communication mode, requests transient voice focus and watches device
 * changes, then routes. applyRoutePolicy resolves a requested route into an effective one from the
 * available devices, using communication devices when sdkInt is S or later and speakerphone or
 * Bluetooth SCO otherwise, and reports the result through onRouteChanged and onRouteLost. A
 * generation counter, bumped by start and stop, makes device callbacks and delayed acquire calls
 * from an earlier session do nothing. acquire allows two recoveries per failure kind and then
 * reports the audio as unavailable.
 */
package app.audio

import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

//接管Android语音音频焦点和输出路由。
class VoiceAudioRouter(
    private val audio: CommunicationAudio,
    private val sdkInt: Int,
    private val retryDelay: (RecoveryTrigger) -> Unit,
    private val onUnavailable: (AudioAvailability) -> Unit,
    private val captureCheck: () -> Boolean,
    private val audioCheck: () -> Boolean,
    private val onRouteChanged: (AudioRoute) -> Unit,
    private val onRouteLost: () -> Unit,
    private val isActive: () -> Boolean
) {
    /**
     * The device and focus callbacks reapply this value, so an explicit choice persists across
     * device changes while AUTOMATIC is resolved again each time.
     */
    internal var requestedRoute: AudioRoute = AudioRoute.AUTOMATIC
        private set
    /**
     * The effective route last applied; it is null before the first apply and after stop, and it
     * is compared against the new route to detect a change.
     */
    internal var currentRoute: AudioRoute? = null
    internal var generation: Int = 0
        private set
    /**
     * Recoveries granted since the last start, with captureHolds counting STALL triggers and
     * audioHolds counting GRAPH triggers; only start resets them.
     */
    private var captureHolds: Int = 0
    private var audioHolds: Int = 0
    private var retryCount: Int = 0

    //申请音频焦点并注册设备回调。
    fun start(): Boolean {
        // The value is bumped first and then captured, so the device callback below ignores events
        // once a later start or stop has moved the counter on.
        generation++
        val requestGeneration = generation
        requestedRoute = AudioRoute.AUTOMATIC
        captureHolds = 0
        audioHolds = 0
        // Any callback from an earlier session is dropped before the new one is set up.
        audio.unregisterDeviceCallback()
        val manager = audio.audioManager as AudioManager
        // The mode and speakerphone state are saved only when no earlier value is still held, so a
        // repeated start keeps the earlier saved values instead of capturing the communication
        // mode set below.
        if (audio.savedMode == null) {
            audio.savedMode = manager.mode
        }
        if (audio.savedSpeakerphone == null) {
            audio.savedSpeakerphone = manager.isSpeakerphoneOn
        }
        // A failure to switch modes is logged, and start carries on.
        runCatching { manager.mode = AudioManager.MODE_IN_COMMUNICATION }
            .onFailure { AppLogger.warnVoice("realtime_voice_audio_mode_enter_failed", it) }
        val onFocusChange: (AudioFocusChange) -> Unit = ::handleFocusChange
        // The previous focus request is released before it is replaced.
        audio.releaseFocus()
        val changeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            onFocusChange(AudioFocusChange.fromFocusChange(focusChange))
        }
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener(changeListener)
            .build()
        audio.focusRequest = request
        // A request that throws counts as not granted, and start still applies routing and returns
        // this result.
        val focusGranted = runCatching {
            manager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }.getOrDefault(false)
        AppLogger.log(LogLevel.INFO, "Acme.Voice", "realtime_voice_audio_focus_request granted=$focusGranted", null)
        audio.unregisterDeviceCallback()
        //设备增减时，仅在本轮会话仍有效时重新选择路由。
        val deviceCallback = object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                if (requestGeneration == generation) {
                    applyRoutePolicy(requestedRoute)
                }
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
                if (requestGeneration == generation) {
                    applyRoutePolicy(requestedRoute)
                }
            }
        }
        audio.deviceCallback = deviceCallback
        // If registration fails, the failure is only logged; routing is still applied once below,
        // but it will not follow later device changes.
        runCatching {
            manager.registerAudioDeviceCallback(
                deviceCallback,
                Handler(Looper.getMainLooper())
            )
        }.onFailure { AppLogger.warnVoice("realtime_voice_audio_route_observe_failed", it) }
        // Every start begins from AUTOMATIC and discards any explicit route chosen earlier.
        applyRoutePolicy(AudioRoute.AUTOMATIC)
        return focusGranted
    }

    //焦点变化后重新应用当前请求的路由。
    private fun handleFocusChange(change: AudioFocusChange) {
        // The kind of focus change is not inspected, so any focus event reapplies the requested
        // route.
        applyRoutePolicy(requestedRoute)
    }

    //按当前设备清单选择通信设备路由。
    /** Routes the call's audio to [route] (the resumer's name for [applyRoutePolicy]). */
    fun applyRoute(route: AudioRoute) = applyRoutePolicy(route)

    /**
     * The route is stored before it is resolved. AUTOMATIC prefers Bluetooth, then a wired
     * headset, then the built-in speaker; for example, with both Bluetooth and a wired headset
     * present, Bluetooth is chosen.
     */
    fun applyRoutePolicy(route: AudioRoute) {
        requestedRoute = route
        val manager = audio.audioManager as AudioManager
        // Device types with no route mapping are dropped, and a failed query yields an empty set,
        // so AUTOMATIC then falls back to the built-in speaker.
        val available = runCatching {
            val devices = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                manager.availableCommunicationDevices.toTypedArray()
            } else {
                manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            }
            devices.mapNotNull { device -> CommunicationAudio.routeForType(device.type) }.toSet()
        }.onFailure { AppLogger.warnVoice("realtime_voice_audio_devices_failed", it) }
            .getOrDefault(emptySet())
        var effective = route
        if (effective == AudioRoute.AUTOMATIC) {
            effective = when {
                available.contains(AudioRoute.BLUETOOTH) -> AudioRoute.BLUETOOTH
                available.contains(AudioRoute.WIRED_HEADSET) -> AudioRoute.WIRED_HEADSET
                else -> AudioRoute.BUILT_IN_SPEAKER
            }
        }
        if (sdkInt >= android.os.Build.VERSION_CODES.S) {
            // If the chosen device cannot be set, the device is cleared and the speaker is set
            // instead; that second result is not checked, so BUILT_IN_SPEAKER is what gets
            // reported.
            if (!audio.setCommunicationRoute(effective)) {
                audio.clearCommunicationDevice()
                effective = AudioRoute.BUILT_IN_SPEAKER
                audio.setCommunicationRoute(effective)
            }
        } else {
            // Before S, the speaker route stops SCO and turns speakerphone on, while the wired
            // route and every other route stop SCO and turn speakerphone off.
            when (effective) {
                AudioRoute.BUILT_IN_SPEAKER -> {
                    audio.stopBluetoothSco()
                    audio.setSpeakerphone(true)
                }
                AudioRoute.BLUETOOTH -> {
                    audio.setSpeakerphone(false)
                    // If SCO cannot be started, the route falls back to the built-in speaker and
                    // that is reported as the effective route.
                    runCatching {
                        // SCO is started only if it is not already on, and the SCO flag is set
                        // right after the start request.
                        if (!manager.isBluetoothScoOn) {
                            manager.startBluetoothSco()
                            manager.isBluetoothScoOn = true
                        }
                    }.onFailure {
                        effective = AudioRoute.BUILT_IN_SPEAKER
                        audio.setSpeakerphone(true)
                    }
                }
                else -> {
                    audio.stopBluetoothSco()
                    audio.setSpeakerphone(false)
                }
            }
        }
        // onRouteChanged fires on every apply, even when the route is unchanged, while onRouteLost
        // fires only when a route was already applied and differs from the new one.
        val previous = currentRoute
        currentRoute = effective
        onRouteChanged(effective)
        if (previous != null && previous != effective) {
            onRouteLost()
        }
    }

    //关闭Android音频路由和焦点。
    fun stop() {
        // Bumping the generation makes any pending device callbacks and in-flight acquire calls
        // stale.
        generation++
        currentRoute = null
        audio.unregisterDeviceCallback()
        // Cleanup steps are each wrapped: SCO is stopped only before S, then the mode is restored,
        // then the communication device is cleared and focus is released, so a failing step does
        // not skip the rest.
        try {
            if (sdkInt < android.os.Build.VERSION_CODES.S) {
                runCatching { audio.stopBluetoothSco() }
            }
            runCatching { audio.restoreAudioMode() }
        } finally {
            runCatching { audio.clearCommunicationDevice() }
            runCatching { audio.releaseFocus() }
        }
    }

    //使用有上限的退避处理音频故障。
    suspend fun acquire(trigger: RecoveryTrigger): Boolean {
        if (!isActive()) {
            return false
        }
        // The generation is captured before the delay, so a stop or start during the wait, or the
        // session becoming inactive, makes this call return false.
        val requestGeneration = generation
        kotlinx.coroutines.delay(trigger.delayMillis)
        if (requestGeneration != generation || !isActive()) {
            return false
        }
        val count = when (trigger.failureKind) {
            FailureKind.STALL -> captureHolds
            FailureKind.GRAPH -> audioHolds
        }
        // For example, a STALL trigger with captureHolds at 0 or 1 increments it and returns true,
        // while at 2 it reports CAPTURE_UNAVAILABLE and returns false.
        if (count >= 2) {
            val unavailable = when (trigger.failureKind) {
                FailureKind.STALL -> AudioAvailability.CAPTURE_UNAVAILABLE
                FailureKind.GRAPH -> AudioAvailability.AUDIO_UNAVAILABLE
            }
            onUnavailable(unavailable)
            return false
        }
        when (trigger.failureKind) {
            FailureKind.STALL -> captureHolds++
            FailureKind.GRAPH -> audioHolds++
        }
        retryCount = 0
        // retryDelay runs only after the counter has been incremented, and returning true tells
        // the caller that a retry was granted.
        retryDelay(trigger)
        return true
    }
}
