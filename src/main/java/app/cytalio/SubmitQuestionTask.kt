/*
 * Sends an answer to a qbot action by building the respond-event JSON with a fresh event id and
 * posting it through the repository. The outcome is stored in the question manager's slot, as a
 * dispatch callback on success or a retry callback on failure.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.ui3.DispatchLambda
import app.network.httpStatus
import app.camera.tasks.QbotSupport
import app.retry.RetryLambda
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import java.util.UUID
import java.util.concurrent.CancellationException

suspend fun submitQuestion(
    item: QbotItem,
    action: QbotAction,
    draft: QbotCardDraft,
    selectRaw: Account,
    networkSource: QbotQuestionManager,
    selectAttempt: Int,
    selectKey: ItemHolder
) {
    // A new id is generated on each call, so a repeated submission carries a different event id.
    val eventId = UUID.randomUUID().toString()
    try {
        val body = QbotSupport.buildRespondEventJson(item, action, draft, eventId)
        // The encoded payload may not exceed 1 MiB.
        require(body.toByteArray(Charsets.UTF_8).size <= 1048576)

        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.Send",
            message = "qbot_question event=submit_started",
            throwable = null
        )
        (selectRaw as QbotRepository2).submitAction(body)
        networkSource.updateSlot(
            selectRaw, selectAttempt, selectKey, DispatchLambda(
                selectKey,
                item,
                action,
                draft,
                networkSource,
                4
            )
        )
        AppLogger.log(
            level = LogLevel.INFO,
            tag = "Alnevio.Send",
            message = "qbot_question event=submitted",
            throwable = null
        )
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        networkSource.updateSlot(
            selectRaw,
            selectAttempt,
            selectKey,
            RetryLambda(error, selectKey, draft, networkSource, 14)
        )
        // An http_status of 0 is logged when the error has no HTTP status, for example when the
        // size check fails.
        AppLogger.infoSend("qbot_question event=submit_failed http_status=${error.httpStatus() ?: 0}")
    }
}
