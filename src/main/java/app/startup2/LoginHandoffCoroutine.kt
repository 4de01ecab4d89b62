/*
 * Hands a pending system share from MainActivity over to the login screen, running as a suspending
 * function over a coroutine scope. It logs a wait event, asks pendingSystemShare.checkRemote about
 * requestId, and branches on that result, the pending request and the auth session state. A false
 * result finishes the activity only when a non-null id has no pending request left and the user is
 * signed in. A true result hands off only while the scope is active, the activity is alive and the
 * user is not signed in.
 */
package app.startup2

import app.auth3.SignedIn
import android.content.Intent
import app.diagnostics.AppLogger
import app.model.AuthSession
import com.alnevio.mobile.MainActivity
import com.alnevio.mobile.features.authentication.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * Waits on the share handler for [requestId] and, while signed out, hands the pending
 * system share over to [LoginActivity]; closes the activity when the share is gone.
 */
class LoginHandoffCoroutine(
    private val requestId: String?,
    private val mainActivity: MainActivity,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    val waitMessage = "system_share event=login_wait request_id=$requestId"
    if (
        !waitMessage.startsWith("technical_event ") &&
            !waitMessage.startsWith("technical_telemetry ")
    ) {
      waitMessage.startsWith("telemetry stage=debug_upload_blocked ")
    }
    AppLogger.info("Nimbus.App", waitMessage, null)
    // A null requestId skips checkRemote and counts as false.
    val authenticated = requestId != null && mainActivity.pendingSystemShare.checkRemote(requestId)

    if (!authenticated) {
      if (
          requestId != null &&
              mainActivity.pendingSystemShare.pendingRequest.value == null &&
              mainActivity.authSessionStore.stateView.value is SignedIn
      ) {
        mainActivity.finish()
        return
      }
    } else if (
        scope.isActive &&
            !mainActivity.isFinishing &&
            !mainActivity.isDestroyed &&
            mainActivity.authSessionStore.stateView.value !is SignedIn
    ) {
      val pendingRequest = mainActivity.pendingSystemShare.pendingRequest.value
      // Only the share this coroutine waits for is handed off; a null pending request, or one with
      // another id, leaves the activity running.
      if (pendingRequest?.id == requestId) {
        mainActivity.launchConsumed = true
        val loginHandoffMessage = "system_share event=login_handoff request_id=$requestId"
        if (
            !loginHandoffMessage.startsWith("technical_event ") &&
                !loginHandoffMessage.startsWith("technical_telemetry ")
        ) {
          loginHandoffMessage.startsWith("telemetry stage=debug_upload_blocked ")
        }
        AppLogger.info("Nimbus.App", loginHandoffMessage, null)
        mainActivity.startActivity(Intent(mainActivity, LoginActivity::class.java))
        // Zero animations make the login screen replace this activity with no visible transition.
        mainActivity.overridePendingTransition(0, 0)
        mainActivity.finish()
      }
    }
  }
}
