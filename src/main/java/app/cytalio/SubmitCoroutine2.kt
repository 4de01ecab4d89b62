/*
 * Submits a composer draft: waits for the draft record to go idle, drops stale generations,
 * rejects a paused bot, then admits the body and hands the repository a dispatch task. Any failure
 * except cancellation becomes a failure task carrying its status code. finishSubmit runs
 * afterwards in every case, releasing attachments and, for the current generation, resetting
 * sendRequest.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.features.qbot.QbotSubmission
import java.util.concurrent.CancellationException

internal suspend fun ComposerDraftController.submitCoroutine(
    submitGeneration: Long,
    repository: Account,
    request: QbotSubmission,
    cleared: QbotClearedDraft?,
    result: DraftSaver?
) {
    try {
        draftRecord?.joinUntilIdle()
        // A newer submit started while waiting, so this one stops; finally still runs.
        if (submitGeneration != generation) return

        val state = stateHolder.value
        // Caught below and reported as a failure with status 409.
        if (state.botPaused) throw QbotInputException(409, "bot_paused", null)

        AppLogger.log(LogLevel.INFO, "Nimbus.Send", "qbot_composer event=submit_dispatching", null)
        (repository as QbotRepository2).admitInput(request.body)
        (repository as QbotRepository2).checkAccount(QbotDispatchTask(0, submitGeneration, this, request))
        AppLogger.log(LogLevel.INFO, "Nimbus.Send", "qbot_composer event=submit_accepted", null)
    } catch (error: CancellationException) {
        // Rethrown so cancellation is never reported as a failed submit.
        throw error
    } catch (error: Exception) {
        // Other exceptions carry no code and are logged as status 0.
        val statusCode = when (error) {
            is QbotInputException -> error.status
            is UnexpectedStatusException -> error.code
            else -> null
        }

        (repository as QbotRepository2).checkAccount(QbotActionRunner(submitGeneration, this, request, error, cleared, statusCode, 0))
        AppLogger.warn("Nimbus.Send", "qbot_composer event=submit_failed category=${error::class.java.simpleName} status=${statusCode ?: 0}")
    } finally {
        finishSubmit(submitGeneration, cleared, result)
    }
}

private fun ComposerDraftController.finishSubmit(submitGeneration: Long, cleared: QbotClearedDraft?, result: DraftSaver?) {
    cleared?.attachments?.forEach { (itemId, attachment) ->
        val current = attachments[itemId]
        // An attachment still held by the controller is kept.
        if (current === attachment) return@forEach

        if (!pendingReleases.contains(itemId)) {
            releaseAttachmentFile(result, attachment.client, attachment.pendingRequest)
        }
    }

    // Attachments are released for any generation, but state is reset only for the current one.
    if (submitGeneration != generation) return

    restoredItemIds = null
    val current = stateHolder.value
    val afterSubmit = current.copy(sendRequest = 0L)
    val sentItems = afterSubmit.outgoing

    mutableStateHolder.value = afterSubmit

    // For example, sendRequest 5 becomes 0, so unchanged is false and onChanged runs.
    val unchanged = current.outgoing == sentItems &&
        current.enabled == afterSubmit.enabled &&
        current.botPaused == afterSubmit.botPaused &&
        current.sending == afterSubmit.sending &&
        current.sendRequest == afterSubmit.sendRequest

    val textChanged = current.textRevision != afterSubmit.textRevision

    // Notify when the state changed, or when only the text changed while an outgoing item is still active
    if (!unchanged || (textChanged && sentItems.any { it.status.isActive() })) {
        onChanged()
    }
    tryRestoreFailedSend()
}
