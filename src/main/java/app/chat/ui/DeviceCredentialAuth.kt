/*
 * Launches the system device-credential screen for one request at a time and delivers one
 * VerificationResult to the handler waiting in pendingSignal. A caller sets pendingSignal, calls
 * requestCredential with the current request id, and routes the outcome to reportResult; cancel
 * ends the wait from outside. Both reportResult and cancel clear pendingSignal before invoking the
 * handler, so a handler runs at most once per wait.
 */
package app.chat.ui

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import app.chat.SaveResultHandler
import app.diagnostics.AppLogger

class DeviceCredentialAuth(
    val context: Context,
    val launchIntent: (Intent) -> Unit,
) {
    val state = CredentialRequestState()
    var pendingSignal: SaveResultHandler? = null
    var cancellationSignal: CancellationSignal? = null

    fun requestCredential(requestId: Long, keyguardManager: KeyguardManager, title: String?) {
        // Stale ids and calls with no waiting handler are ignored, and an id already launched is
        // not launched a second time.
        if (!state.isCurrent(requestId)) {
            return
        }
        if (pendingSignal === null) {
            return
        }
        if (state.launchedRequestId == requestId) {
            return
        }

        try {
            val intent = keyguardManager.createConfirmDeviceCredentialIntent(title, null)
            // The platform returns null when no secure lock screen is set, so the wait ends as
            // Unavailable.
            if (intent == null) {
                reportResult(requestId, VerificationResult.Unavailable)
                return
            }
            // Checked again after building the intent, so a request that went stale or a launch
            // already marked in the meantime does not open a second screen.
            if (!state.isCurrent(requestId) || state.launchedRequestId != null) {
                return
            }

            state.launchedRequestId = requestId
            cancellationSignal?.cancel()
            cancellationSignal = null
            launchIntent(intent)
        } catch (_: Exception) {
            // Clear the launch mark before reporting the failure.
            val launched = state.launchedRequestId
            state.launchedRequestId = null
            launched?.let { state.isCurrent(it) }
            reportResult(requestId, VerificationResult.Failed)
        }
    }

    fun reportResult(requestId: Long, authResult: VerificationResult) {
        if (!state.isCurrent(requestId)) {
            return
        }
        state.activeRequestId = null
        // With no handler left, the result was already delivered or cancelled, but the active
        // request is still cleared above.
        val callback = pendingSignal ?: return
        pendingSignal = null
        cancellationSignal = null
        AppLogger.log(
            "Alnevio.Settings",
            "device_owner_auth_finished result=${authResult.name}",
            null,
        )
        callback(authResult)
    }

    fun cancel() {
        state.activeRequestId = null
        val currentCallback = pendingSignal
        pendingSignal = null
        cancellationSignal?.cancel()
        cancellationSignal = null
        currentCallback?.invoke(VerificationResult.Cancelled)
    }
}
