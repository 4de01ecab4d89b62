package app.startup2

import Ed.E_2
import Ed.j
import app.automation.ActionLambda
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.delay

class NotificationPermissionRequester(
    private val enabled: Boolean,
    private val activity: MainActivity,
) {
    suspend fun request() {
        if (!enabled) {
            return
        }

        // The 700 ms wait delays the permission flow until after startup; cancelling the coroutine
        // during it stops the request.
        delay(700L)
        val flows = arrayOf<j<*>>(
            activity.lifecycle.c(),
            activity.getAuthSessionStore().authState,
            activity.getMobileAccessPolicyStore().policyState,
            activity.getUpdateManager().updateState,
        )
        // Combines lifecycle, auth, access policy and update state into one status flow, so the
        // gate sees all four together.
        val notificationStatusFlow = E_2(
            flows,
            2,
            ApiResult(activity),
        )
        val permissionGate = activity.notificationPermissionGate
        val isAllowed = ValueCallback2(activity, 0)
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
        // The gate calls the activity's launchNotificationPermission when permission is needed.
        permissionGate.observe(notificationStatusFlow, isAllowed, onNeedsPermission)
    }
}
