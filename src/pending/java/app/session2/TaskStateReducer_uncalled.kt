// Reducers of TaskStateReducer.kt (app/session2/TaskStateReducer.kt) that no file calls and no kind of the class
// TaskStateReducer reaches (the status-normalized thread, row removal, move to end, section replacement), over list states
// of another version (PagedListState, ProjectListState); moved here line for line, out of the build.
package app.session2

import app.chat.PagedListState
import app.chat.ProjectListState
import app.chat.withNormalizedStatus
import app.model.ConversationThread
import app.telemetry.TechnicalAttributes
import com.google.android.gms.internal.measurement.t1_2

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

