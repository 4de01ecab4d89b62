/*
 * When enabled, waits 700 ms and then combines four of the activity's states into one Boolean
 * flow: lifecycle, auth session, mobile access and update install. The banner visibility check
 * computes each value of that flow. The notification permission gate observes the flow, with a
 * callback bound to the activity's launchNotificationPermission method.
 */
package app.startup2

import androidx.lifecycle.Lifecycle
import app.artifact.MobileAccessState
import app.automation.ActionLambda
import app.auth3.SessionState
import app.update.InstallState
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine

class NotificationPermissionRequester(
    private val enabled: Boolean,
    private val activity: MainActivity,
) {
    suspend fun request() {
        if (!enabled) {
            return
        }

        delay(700L)
        // combine emits only after all four sources have emitted once, and then again whenever any
        // one of them changes.
        @Suppress("UNCHECKED_CAST")
        val notificationStatusFlow = combine(
            activity.lifecycle.currentStateFlow,
            activity.authSessionStore.stateView,
            activity.mobileAccessPolicyStore.mobileAccessState,
            activity.updateManager.uiState,
            BannerVisibilityCheck(activity, null) as suspend (Lifecycle.State, SessionState, MobileAccessState, InstallState) -> Boolean,
        )
        val permissionGate = activity.notificationPermissionGate
        val onNeedsPermission =
            ActionLambda(
                0,
                activity,
                MainActivity::class.java,
                "launchNotificationPermission",
                "launchNotificationPermission()V",
                0,
                18,
            )
        permissionGate.observe(notificationStatusFlow, onNeedsPermission as () -> Unit)
    }
}
