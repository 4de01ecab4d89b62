/*
 * Opens a QBot session for a profile within 35 seconds and hands it to QbotEntryNavigation,
 * reporting timeouts and other errors through LegalStateStore. A result is ignored once
 * controller.currentRevision no longer equals requestId, so a newer request takes over.
 */
package app.cytalio

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import app.diagnostics.AppLogger
import app.session2.toErrorKind

class QbotProfileFetch(
    private val requestId: Long,
    private val controller: QbotViewModel,
    private val onUnavailable: (Any?) -> Unit,
    private val profileId: String,
    private val includeDetails: Boolean,
    private val revision: Long,
    private val onReady: (Any?) -> Unit,
    private val silent: Boolean,
) {
    suspend fun fetch() {
        try {
            val setup = withTimeout(35000L) {
                controller.openSessionCoroutine(profileId, includeDetails, requestId)
            }
            // A newer request has started, so this result is dropped without touching state.
            if (requestId != controller.currentRevision) return
            val accepted = setup.proceed(
                QbotEntryNavigation(
                    requestId,
                    controller,
                    setup,
                    revision,
                    onReady,
                    includeDetails,
                    silent,
                ),
            )
            // A rejected navigation resets the controller only if this request is still the
            // current one.
            if (!accepted && requestId == controller.currentRevision) controller.reset()
        } catch (e: TimeoutCancellationException) {
            AppLogger.output.write("Nimbus.App", "qbot profile result=timeout", null)
            LegalStateStore.reportFailure(controller, requestId, ErrorKind.TIMEOUT, onUnavailable)
        } catch (e: CancellationException) {
            if (requestId == controller.currentRevision) controller.state.value = QbotOnboardingContentUiState()
            AppLogger.output.write("Nimbus.App", "qbot profile result=cancelled", null)
            // Rethrown so that cancellation keeps propagating to the calling coroutine.
            throw e
        } catch (e: Exception) {
            val reason = toErrorKind(e)
            AppLogger.output.write("Nimbus.App", "qbot profile result=unavailable category=$reason", null)
            LegalStateStore.reportFailure(controller, requestId, reason, onUnavailable)
        }
    }
}
