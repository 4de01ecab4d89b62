/*
 * Runs a conversation action through the view model's key gate under the conversation id, or
 * returns EmptyResult when the archive check rules it out.
 */
package app.chat

import app.model.VoiceHistoryConversation
import app.voice3.ConversationActionContinuation
import app.voice3.EmptyResult

// Action 0 runs only for conversations that are not archived, action 2 only for archived ones.
class ConditionalLoadTask(
    private val chat: ChatViewModel,
    private val voice: VoiceHistoryConversation,
    private val action: Int,
) {
    suspend fun invoke(): Any? {
        val store = chat.activeKeyGate
        // Any action other than 0 or 1 falls to the else branch and behaves like action 2.
        return when (action) {
            0 -> if (voice.isArchived) EmptyResult else store.runKeyed(
                voice.id,
                ConversationActionContinuation(0, store, voice)::run
            )
            // Action 1 ignores the archive state.
            1 -> store.runKeyed(
                voice.id,
                ConversationActionContinuation(1, store, voice)::run
            )
            else -> if (!voice.isArchived) EmptyResult else store.runKeyed(
                voice.id,
                ConversationActionContinuation(2, store, voice)::run
            )
        }
    }
}
