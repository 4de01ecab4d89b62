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
    /**
     * Action 1 runs regardless of the archived flag; EmptyResult is returned instead of running
     * when the archived check fails.
     */
    suspend fun invoke(): Any? {
        val store = chat.activeKeyGate
        return when (action) {
            0 -> if (voice.archived) EmptyResult else store.runForKey(
                voice.id,
                ConversationActionContinuation(store, voice, null, 0)
            )
            1 -> store.runForKey(
                voice.id,
                ConversationActionContinuation(store, voice, null, 1)
            )
            else -> if (!voice.archived) EmptyResult else store.runForKey(
                voice.id,
                ConversationActionContinuation(store, voice, null, 2)
            )
        }
    }
}
