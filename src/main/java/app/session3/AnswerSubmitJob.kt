/*
 * Submits a user's answers to an ask-user prompt through the account API and records the outcome
 * in the holder's pending-status map under the prompt's request ID. On success it marks the
 * request answered, cancels queued requests for this thread and request, logs, and sends two
 * analytics events. Any other exception is logged and stored as a Failed entry with a display
 * error built from it, while cancellation is rethrown.
 */
package app.session3

import app.chat.ChatHelpers
import kotlin.Pair
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AnsweredState
import app.model.AskUserPrompt
import app.model.ConversationThread
import app.model.Failed
import kotlin.coroutines.cancellation.CancellationException

internal class AnswerSubmitJob(
    private val holder: ChatStateHolder,
    private val thread: ConversationThread,
    private val prompt: AskUserPrompt,
    private val answers: Map<String, String>,
    private val answeredCount: Int,
) {
    suspend fun invoke() {
        val sid = thread.id
        try {
            holder.trackEvent("key_action_performed", mapOf(Pair("action_type", "answer")))
            val result = holder.accountApi.submitAnswer(sid, prompt.requestID, answers)
            // A new map is built with this entry added, so any earlier status for the same request
            // ID is replaced.
            holder.setPendingStatusMap(
                holder.getPendingStatusMap() + Pair(prompt.requestID, AnsweredState)
            )
            // This runs only after the server call returned, so queued work for the request is
            // dropped only once the answers were accepted.
            holder.requestQueue.cancelAll(sid, prompt.requestID)
            AppLogger.log(
                LogLevel.INFO, "Alnevio.Send",
                "ask_user_submit_success sid=$sid requestID=${prompt.requestID} seq=${result.sequenceNumber} total_questions=${prompt.questions.size}",
            )
            // Adds up the lengths of all answers, so "yes" and "no" give 5, and one event with
            // question_index 0 covers the whole batch.
            val totalLength = answers.values.sumOf { it.length }
            holder.trackEvent(
                "question_input_submitted",
                mapOf(
                    Pair("task_id", sid),
                    Pair("question_index", 0),
                    Pair("answer_length", totalLength),
                )
            )
            holder.trackEvent(
                "question_all_submitted",
                mapOf(
                    Pair("task_id", sid),
                    Pair("total_questions", prompt.questions.size),
                )
            )
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so a cancelled job is not recorded as a failed
            // submission.
            throw e
        } catch (e: Exception) {
            AppLogger.warnSend(
                e,
                "ask_user_submit_failed sid=$sid requestID=${prompt.requestID} answered_questions=$answeredCount total_questions=${prompt.questions.size}",
            )
            holder.setPendingStatusMap(
                holder.getPendingStatusMap() + Pair(prompt.requestID, Failed(ChatHelpers.buildErrorDisplay(e, holder.context)))
            )
        }
    }
}
