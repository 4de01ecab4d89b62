package app.startup2

import app.auth3.PermissionGateState
import app.diagnostics.AppLogger
import com.alnevio.mobile.MainActivity
import result.Visitor
import splashscreen.SplashScreenCallback

// Splash-screen keep condition and POST_NOTIFICATIONS permission result handler for MainActivity.
class PermissionResultHandler(
    private val activity: MainActivity
) : Any(),
      Visitor,
      SplashScreenCallback {

    /**
     * While resumeHandled is false the splash stays up, so a path that never runs the resume task
     * keeps it on screen.
     */
    override fun shouldKeepOnScreen(): Boolean {
        // Keeps the splash screen until the resume handling has run.
        return !activity.resumeHandled.get()
    }

    override fun onResult(obj: Any?) {
        // The result is cast directly to Boolean; a null or non-Boolean result throws here before
        // the gate settles.
        val granted = obj as Boolean
        val gate = activity.notificationPermissionGate
        // The gate is settled whether the permission was granted or denied; only the log and the
        // telemetry event differ.
        gate.state.value = PermissionGateState.Settled
        AppLogger.delegate.log("Alnevio.Auth", "POST_NOTIFICATIONS permission granted=$granted", null)
        activity.telemetry.track(if (granted) "notification_permission_granted" else "notification_permission_denied", emptyMap())
    }
}
