package app.session2

import app.chat.PagedListState
import app.chat.ProjectListState
import app.chat.withNormalizedStatus
import app.model.ConversationThread
import app.telemetry.TechnicalAttributes
import com.google.android.gms.internal.measurement.t1_2

internal fun taskIdAttributes(thread: ConversationThread): (TechnicalAttributes) -> Unit =
    { attributes -> attributes.put("task_id", thread.id) }

/**
 * The incoming argument is ignored; the result is always the given thread with its status
 * normalized.
 */
internal fun normalizedThread(thread: ConversationThread) =
    { _: ConversationThread -> thread.withNormalizedStatus() }

/**
 * Takes every field from the update except status, which stays as it is in the current row; other
 * rows pass through.
 */
internal fun mergeThreadUpdate(thread: ConversationThread): (ConversationThread) -> ConversationThread =
    { current -> if (current.id == thread.id) thread.copy(status = current.status) else current }

internal fun removeThreadRows(thread: ConversationThread): (List<ConversationThread>) -> List<ConversationThread> =
    { rows -> rows.filter { it.id != thread.id } }

// Drops any earlier copy of the thread and appends the given one at the end.
internal fun moveThreadToEnd(thread: ConversationThread): (PagedListState) -> PagedListState =
    { state -> state.copy(items = t1_2.S(state.items.filter { it.id != thread.id } + thread)) }

/**
 * If no section holds the thread, the same state instance is returned so callers can detect no
 * change by identity.
 */
internal fun replaceThreadInSections(thread: ConversationThread): (ProjectListState) -> ProjectListState =
    { state ->
        val id = thread.id
        if (state.sections.any { section -> section.threads.any { it.id == id } }) {
            state.copy(
                sections = state.sections.map { section ->
                    section.copy(threads = section.threads.map { if (it.id == id) thread else it })
                },
            )
        } else {
            state
        }
    }
