/*
 * Dismisses an ask-user prompt through the account API and records the result in the pending
 * status map. On success, the request ID is added to the in-flight set, marked answered and
 * removed from the request queue. On any other error, the entry becomes a failure carrying a
 * display built from the exception.
 */
package app.session3

import app.chat.ChatHelpers
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AnsweredState
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.Failed
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChatStateHolder.askUserDismiss(
    thread: ConversationThread,
    prompt: AskUserPrompt,
) {
    val sid = thread.threadId
    try {
        val reply = accountApi.dismissAskUser(sid, prompt.requestID)
        inFlightRequestIds = inFlightRequestIds + prompt.requestID
        setPendingStatusMap(getPendingStatusMap() + (prompt.requestID to AnsweredState))
        requestQueue.remove(threadId = sid, requestID = prompt.requestID)
        AppLogger.log(
            LogLevel.INFO,
            "Relay.Send",
            "ask_user_dismiss_success sid=$sid requestID=${prompt.requestID} seq=${reply.sequenceNumber}",
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the generic catch so it propagates instead of being
        // recorded as a failure.
        throw e
    } catch (e: Exception) {
        // Errors other than cancellation are swallowed here, so the caller never sees the
        // exception.
        AppLogger.warnSend(e, "ask_user_dismiss_failed sid=$sid requestID=${prompt.requestID}")
        setPendingStatusMap(getPendingStatusMap() +
            (prompt.requestID to Failed(ChatHelpers.buildErrorDisplay(e, context))))
    }
}
