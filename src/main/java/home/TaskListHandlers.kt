package home

import androidx.compose.runtime.MutableState
import app.chat.DragTarget
import app.chat.FilterSelection
import app.chat.ListLoadState
import app.chat.TaskListContent
import app.chat.TaskListViewModel
import app.chat.ThreadBucket
import app.model.ScopeNone
import app.model.SessionScope
import java.time.Instant

/**
 * The scope picker of the task list's header: the list shows [scope] and leaves search; on the
 * archive page the archive follows the same scope.
 */
class ScopeChangeHandler(
    private val archivedMode: Boolean,
    private val viewModel: TaskListViewModel,
    private val scopeState: MutableState<SessionScope>,
    private val isSearching: MutableState<Boolean>,
) : (SessionScope) -> Unit {
    override fun invoke(scope: SessionScope) {
        scopeState.value = scope
        isSearching.value = false
        if (archivedMode) viewModel.archiveScope.value = scope
    }
}

/**
 * A filter chip's tap (kind 1): a chip that names a scope shows that scope; tapping the selected
 * chip again goes back to every session. With the filter bar on, the filter keys picked stay as
 * they are.
 */
class FilterChipHandler(
    private val showFilterBar: Boolean,
    private val filterSelection: FilterSelection,
    private val selectedFilterKey: String,
    private val viewModel: TaskListViewModel,
    private val scopeState: MutableState<SessionScope>,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(chip: Any?) {
        val scope = chip as? SessionScope ?: return
        scopeState.value = if (chip.toString() == selectedFilterKey && scopeState.value == scope) ScopeNone else scope
    }
}

/**
 * An upward drag past the list's collapsed date groups: the drag target and offset are cleared,
 * the date groups collapsed before are collapsed again, and the list's next page loads.
 */
class SectionDropHandler(
    private val collapsedDateGroups: Set<ThreadBucket>,
    private val viewModel: TaskListViewModel,
    private val dragOffset: MutableState<Long>,
    private val dragTarget: MutableState<DragTarget?>,
    private val scopeState: MutableState<SessionScope>,
    private val loadState: MutableState<ListLoadState>,
    private val groupByRecent: Boolean,
    private val now: Instant,
    private val dateGroups: List<ThreadBucket>,
    private val collapsedSectionsState: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        dragOffset.value = 0L
        dragTarget.value = null
        TaskListContent.updateCollapsedDateGroups(viewModel, dateGroups, collapsedSectionsState, collapsedDateGroups)
        viewModel.loadMoreThreads()
    }
}
