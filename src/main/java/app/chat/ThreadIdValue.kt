/*
 * Wraps a conversation thread as an Identifiable keyed by the thread's id.
 */
package app.chat

import app.model.ConversationThread

data class ThreadIdValue(val session: ConversationThread) : Identifiable {
    override val id: String = session.id

    override fun toString(): String = "Thread(value=$session)"
}
