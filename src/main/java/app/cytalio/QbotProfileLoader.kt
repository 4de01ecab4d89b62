/*
 * Fetches a control profile under a deadline and applies it to the settings manager for this mode.
 * A profile with a transition then triggers a reconnect, but only while the mode is still current.
 * Cancellation is rethrown. Any other failure records a connect attempt and logs the failure.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotControlProfile
import java.util.concurrent.CancellationException

class QbotProfileLoader(
    private val mode: Int,
    private val controller: QbotSettingsManager,
    private val scope: QbotSettingsRepository,
) {
    suspend fun run() {
        try {
            val loaded: QbotControlProfile = runWithDeadline { scope.fetchProfile() }
            controller.applyUpdate(scope, mode, ProfileUpdate(loaded, 3))
            // A profile that carries a transition reconnects, but only while this mode is still current.
            if (loaded.transition != null && controller.isCurrentEpoch(mode)) {
                controller.connectWithRetry(scope, mode, null)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            controller.applyUpdate(scope, mode, ConnectAttempt(3))
            controller.logEvent("profile_failed")
        }
    }
}
