/*
 * Wraps a ConversationThread as a Timestamped item labelled with the thread id, equal to another
 * only when their threads are equal.
 */
package app.chat

import app.model.ConversationThread
import java.time.Instant

class TaskItem(val thread: ConversationThread) : Timestamped {
    /**
     * Uses lastEndTurnAt when it is non-null and falls back to lastActivityAt otherwise.
     */
    override val timestamp: Instant
        get() = this.thread.lastEndTurnAt ?: this.thread.lastActivityAt

    override val label: String
        get() = this.thread.id

    override fun hashCode(): Int {
        return this.thread.hashCode()
    }

    override fun toString(): String {
        return "Task(thread=" + this.thread + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TaskItem) {
            return false
        }
        return this.thread == other.thread
    }
}
