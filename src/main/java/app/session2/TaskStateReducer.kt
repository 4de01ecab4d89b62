package app.session2

import app.chat.PagedListState
import app.chat.ProjectListState
import app.chat.ProjectSectionState
import app.chat.sortThreadsByActivity
import app.chat.withNormalizedStatus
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
 * The incoming argument is ignored; the result is always the given thread with its status
 * normalized.
 */
internal fun normalizedThread(thread: ConversationThread) =
    { _: ConversationThread -> thread.withNormalizedStatus() }

internal fun removeThreadRows(thread: ConversationThread): (List<ConversationThread>) -> List<ConversationThread> =
    { rows -> rows.filter { it.id != thread.id } }

// Drops any earlier copy of the thread and appends the given one at the end.
internal fun moveThreadToEnd(thread: ConversationThread): (PagedListState) -> PagedListState =
    { state -> state.copy(threads = sortThreadsByActivity(state.threads.filter { it.id != thread.id } + thread)) }

/**
 * If no section holds the thread, the same state instance is returned so callers can detect no
 * change by identity.
 */
internal fun replaceThreadInSections(thread: ConversationThread): (ProjectListState) -> ProjectListState =
    { state ->
        val id = thread.id
        if (state.threads.any { section -> section.threads.any { it.id == id } }) {
            state.copy(
                sections = state.sections.map { section ->
                    (section as? ProjectSectionState)?.copy(threads = section.threads.map { if (it.id == id) thread else it }) ?: section
                },
            )
        } else {
            state
        }
    }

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
