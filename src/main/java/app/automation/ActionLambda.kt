/*
 * Runs one of four actions chosen by kind, casting the receiver to the type that action needs:
 * reading the auth error mapper's current value, starting the notification permission prompt,
 * testing whether that prompt is still needed, or reading elapsed realtime.
 */
package app.automation

import android.os.SystemClock
import voice.overlay.AuthErrorMapper
import app.time.ElapsedClock
import android.os.Build
import androidx.core.content.ContextCompat
import com.alnevio.mobile.MainActivity
import app.diagnostics.AppLogger

internal class ActionLambda(
    private val kind: Int,
    private val receiver: Any,
) : Function0<Any?> {
    /** The Java form of a function reference (arity, receiver, owner, name, signature, flags), then the kind. */
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        this(kind, receiver)

    override fun invoke(): Any? = when (kind) {
        17 -> {
            receiver as AuthErrorMapper
            receiver.current()
        }
        18 -> {
            val activity = receiver as MainActivity
            // Logs the request and records two analytics events with no properties. It then
            // launches the system dialog, and the lambda yields Unit.
            AppLogger.shared.info("Sample.Auth", "POST_NOTIFICATIONS stage=requested source=startup", null)
            val analytics = activity.telemetry
            val noProperties = emptyMap<String, Any?>()
            analytics.track("notification_permission_prompted", noProperties)
            activity.telemetry.track("notification_permission_system_shown", noProperties)
            activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            Unit
        }
        19 -> {
            // True when the notification permission still has to be requested.
            val activity = receiver as MainActivity
            // Below API 33 this is false, because the permission is not requested at runtime
            // there. A result other than 0 (PERMISSION_GRANTED) means the permission is missing.
            Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0
        }
        else -> {
            receiver as ElapsedClock
            SystemClock.elapsedRealtime()
        }
    }
}
