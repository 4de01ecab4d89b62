package app.startup2

import app.diagnostics.AppLogger
import com.alnevio.mobile.MainActivity
import androidx.activity.result.ActivityResultCallback
import androidx.core.splashscreen.SplashScreen

// Splash-screen keep condition and POST_NOTIFICATIONS permission result handler for MainActivity.
class PermissionResultHandler(
    private val activity: MainActivity
) : Any(),
      ActivityResultCallback<Boolean>,
      SplashScreen.KeepOnScreenCondition {

    /**
     * While resumeHandled is false the splash stays up, so a path that never runs the resume task
     * keeps it on screen.
     */
    override fun shouldKeepOnScreen(): Boolean {
        // Keeps the splash screen until the resume handling has run.
        return !activity.resumeHandled.get()
    }

    override fun onActivityResult(obj: Boolean) {
        // The result is cast directly to Boolean; a null or non-Boolean result throws here before
        // the gate settles.
        val granted = obj as Boolean
        val gate = activity.notificationPermissionGate
        // The gate is settled whether the permission was granted or denied; only the log and the
        // telemetry event differ.
        gate.phase.value = NotificationPermissionPhase.Settled
        AppLogger.delegate.log("Alnevio.Auth", "POST_NOTIFICATIONS permission granted=$granted", null)
        activity.telemetry.track(if (granted) "notification_permission_granted" else "notification_permission_denied", emptyMap())
    }
}
