/*
 * Submits a permission response for one question slot. It builds the event JSON once and caches it
 * on slot.title, so later attempts resend the same event. A successful send marks the slot
 * submitted through store.updateSlot. On failure, the error is classified for retry and HTTP
 * status and folded into slot.avatar, and the slot may get a session refresh before a warning is
 * logged.
 */
package app.cytalio

import app.camera.tasks.QbotSupport
import app.errors.ErrorClassifier
import app.http.HttpErrors
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotAction
import java.util.UUID
import java.util.concurrent.CancellationException

internal class PermissionSubmitCoroutine(
    private val store: QbotQuestionManager,
    private val requestId: Int,
    private val slot: ItemHolder,
    private val action: QbotAction?,
    private val client: Account,
) {
    suspend operator fun invoke() {
        var shouldRetry = false
        var httpStatus: Int? = null
        try {
            // A stale request or slot returns quietly, with no failure log.
            if (!store.isCurrent(requestId, slot)) return
            val snapshot = slot.avatar
            if (snapshot.error != null) return
            val eventJson = slot.title ?: run {
                val eventId = UUID.randomUUID().toString()
                val built = QbotSupport.buildRespondEventJson(
                    item = slot.item,
                    action = requireNotNull(action),
                    snapshot = snapshot,
                    eventId = eventId,
                )
                // The JSON is cached before the size check and cleared if too large, so the next
                // attempt rebuilds it.
                slot.title = built
                // Events larger than 1 MiB are not sent.
                if (built.toByteArray(Charsets.UTF_8).size > 1_048_576) {
                    slot.title = null
                    slot.avatar = slot.avatar.copy(phase = SubmitState.Idle, error = 2131887515)
                    store.publishDrafts()
                    return
                }
                built
            }
            AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_card event=submit_started kind=permission", null)
            client.submitAction(eventJson)
            store.updateSlot(client, requestId, slot) { store.markSubmitted(slot) }
            AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_card event=submitted", null)
            // Returning here means only the error path reaches the warning below.
            return
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            shouldRetry = ErrorClassifier.isInterruptMessage(error)
            httpStatus = HttpErrors.statusCode(error)
            store.updateSlot(client, requestId, slot) {
                slot.avatar = store.refreshEnabledState(slot, error, httpStatus, shouldRetry)
            }
        }
        // A session refresh happens only for non-retryable errors that left a still-current slot
        // in RefreshRequired.
        if (!shouldRetry && store.isCurrent(requestId, slot) && slot.avatar.phase == SubmitState.RefreshRequired) {
            store.refreshSessionRecord(client, requestId, slot)
        }
        // A null status is logged as 0.
        AppLogger.warnApp("qbot_card event=submit_failed kind=permission http_status=${httpStatus ?: 0}")
    }
}
