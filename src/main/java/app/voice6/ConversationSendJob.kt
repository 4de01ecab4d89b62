/*
 * Sends one message through the repository's keyed action and routes the result: success runs
 * onSuccess, failure sets the notifier's title to the conversation id, and an empty result (also
 * used when skipRemote is set) does nothing.
 */
package app.voice6

import app.model.VoiceHistoryConversation
import app.navigation.NavigationController
import app.voice3.ActiveKeyGate
import app.voice3.ConversationActionContinuation
import app.voice3.EmptyResult
import app.voice3.FailureResult
import app.voice3.SuccessResult
import java.time.Instant

internal class ConversationSendJob(
    private val repository: ActiveKeyGate,
    private val onSuccess: () -> Unit,
    private val notifier: NavigationController,
    private val conversationId: String,
    private val messageId: String,
    private val messageText: String,
    private val isDraft: Boolean,
    private val skipRemote: Boolean,
) {
    suspend fun run() {
        val history = VoiceHistoryConversation(messageId, null, messageText, 0L, Instant.EPOCH, Instant.EPOCH, isDraft, skipRemote)
        val keyedResult = if (skipRemote) EmptyResult else repository.runKeyed(messageId, ConversationActionContinuation(0, repository, history)::run)
        // Any result other than success, failure or empty throws, so a new result type must be
        // handled here.
        if (keyedResult == SuccessResult) onSuccess.invoke()
        else if (keyedResult is FailureResult) notifier.setTitle(conversationId)
        else if (keyedResult != EmptyResult) throw NoWhenBranchMatchedException()
    }
}
