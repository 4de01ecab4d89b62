package app.session2

import app.model.ConversationThread
import app.telemetry.TechnicalAttributes

internal fun taskIdAttributes(thread: ConversationThread): (TechnicalAttributes) -> Unit =
    { attributes -> attributes.putString("task_id", thread.id) }

/**
 * Takes every field from the update except status, which stays as it is in the current row; other
 * rows pass through.
 */
internal fun mergeThreadUpdate(thread: ConversationThread): (ConversationThread) -> ConversationThread =
    { current -> if (current.id == thread.id) thread.copy(status = current.status) else current }

/**
 * The thread reducers R8 merged into one class over the [thread] they captured: kind 1 adds the
 * task id to a span's attributes (a new task's success), any other kind merges the update into
 * each row it is mapped over, keeping the row's status.
 */
class TaskStateReducer(private val thread: ConversationThread, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        1 -> taskIdAttributes(thread).invoke(arg as TechnicalAttributes)
        else -> mergeThreadUpdate(thread).invoke(arg as ConversationThread)
    }
}
