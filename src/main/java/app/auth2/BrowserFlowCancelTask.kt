/*
 * Waits briefly after the login activity returns and, if it is still resumed, treats the browser
 * flow as abandoned. It clears the pending flow and handoff, logs the result and emits a cancelled
 * deep-link value. The generation check, done under the manager's lock, keeps a stale task from
 * cancelling a newer flow.
 */
package app.auth2

import androidx.lifecycle.Lifecycle
import app.auth3.CallbackCancelled as BrowserFlowCancelled
import com.alnevio.mobile.features.authentication.LoginActivity
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Cancels the pending browser flow of the given generation when the activity is still
 * resumed shortly after returning without a callback.
 */
class BrowserFlowCancelTask(
    val activity: LoginActivity,
    val generation: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(450L)
        // If the activity left the resumed state during the delay, nothing is cancelled or logged.
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        val manager = activity.ssoLoginFlow
        synchronized(manager) {
            val pending = manager.pendingBrowserFlow
            // Example: a task for generation 3 while generation 4 is pending takes the else branch
            // and logs pending_generation_present=true.
            if (pending != null && pending.generation == generation) {
                // The pending flow is cleared before the value is emitted, so the flow no longer
                // looks pending once cancellation is signalled.
                manager.pendingBrowserFlow = null
                manager.clearLoginHandoff("activity_resumed_without_callback")
                val message = "SSO: Browser flow cancelled provider=" + pending.provider + " generation=" + generation +
                    " reason=activity_resumed_without_callback"
                AppLogger.shared.info("Acme.Auth", message, null)
                manager.diagnosticLogger.log(
                    LogCategory.AUTH,
                    "browser_flow_completed provider={} generation={} result={} reason={}",
                    pending.provider,
                    generation,
                    "cancelled",
                    "activity_resumed_without_callback"
                )
                manager.deepLinkFlow.value = BrowserFlowCancelled
            } else {
                manager.diagnosticLogger.log(
                    LogCategory.AUTH,
                    "browser_flow_cancel_ignored generation={} pending_generation_present={} reason={}",
                    generation,
                    pending != null,
                    "activity_resumed_without_callback"
                )
            }
        }
    }
}
