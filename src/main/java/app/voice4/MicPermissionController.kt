package app.voice4

/** What the voice entry shows about the microphone permission. */
enum class MicPermissionState {
    /** Nothing: no request is being explained. */
    NONE,

    /** The guide to the system settings, after the permission was denied for good. */
    SETTINGS_GUIDE,
}

/**
 * The voice entry's microphone permission request. [permissionCheck] tells whether the system will
 * still ask (false after a permanent denial, which shows the settings guide); [stateUpdater]
 * publishes what the entry shows; [onGranted] continues into voice once the permission is given.
 * [pending] is set while a request waits for the user, [denied] after a permanent denial.
 */
class MicPermissionController(
    val permissionCheck: () -> Boolean,
    val stateUpdater: (MicPermissionState) -> Unit,
    val onGranted: () -> Unit,
) {
    var pending: Boolean = false
    var denied: Boolean = false
}

/**
 * The system's answer to the request: granted, voice goes on; refused, the request may be asked again unless the
 * system will not ask any more ([MicPermissionController.permissionCheck] false), which shows the settings guide.
 */
fun MicPermissionController.onResult(granted: Boolean) {
    pending = false
    stateUpdater(MicPermissionState.NONE)
    if (granted) {
        denied = false
        app.diagnostics.AppLogger.infoVoice("realtime_voice_mic_permission step=granted")
        onGranted()
    } else if (!permissionCheck()) {
        denied = true
        app.diagnostics.AppLogger.warnVoice("realtime_voice_mic_permission step=denied_permanently", null)
        stateUpdater(MicPermissionState.SETTINGS_GUIDE)
    } else {
        app.diagnostics.AppLogger.infoVoice("realtime_voice_mic_permission step=denied_retryable")
    }
}
