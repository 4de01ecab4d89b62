package app.chat

import app.model.ConversationThread
import java.time.Instant

// Sessions part (session 44): the automation list's session row (SessionListItemContent's `is AutomationSession`,
// ForwardingCallback kind 9); no file holds the class. Written from its callers: it carries its thread.
/** One automation session of the task list: its [thread], keyed and ordered as the thread. */
data class AutomationSession(val thread: ConversationThread) : TimedKey {
    override fun getKey(): String = thread.id

    override fun getCreatedAt(): Instant = thread.createdAt ?: Instant.EPOCH
}
