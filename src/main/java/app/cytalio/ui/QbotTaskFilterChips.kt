package app.cytalio.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.cytalio.LoadRequest
import app.cytalio.TaskFilter
import com.alnevio.mobile.R

// The task sheet's chips and list as app.cytalio.QbotTasksContent calls them.

/** [filter]'s chip: its name and, once counted, its number of tasks; selected while the board shows it. */
@Composable
fun TaskFilterChip(filter: TaskFilter, state: LoadRequest, enabled: Boolean, onClick: () -> Unit) {
    val name = stringResource(
        when (filter) {
            TaskFilter.All -> R.string.qbot_tasks_all
            TaskFilter.Pending -> R.string.qbot_tasks_pending
            TaskFilter.Running -> R.string.qbot_tasks_running
            TaskFilter.Completed -> R.string.qbot_tasks_completed
        },
    )
    val count = state.counts?.countOf(filter)
    FilterChip(
        selected = state.filter == filter,
        onClick = onClick,
        label = { Text(if (count != null) "$name ($count)" else name) },
        modifier = Modifier.testTag("qbot.tasks.filter.${filter.name}"),
        enabled = enabled,
    )
}

/** [TaskFilterList] (the Java call form StatefulDispatchLambda restarts) as a composable call. */
@Composable
@JvmName("TaskFilterListContent")
fun TaskFilterList(
    state: LazyListState,
    ids: List<*>,
    testTag: String,
    listTag: String,
    enabled: Boolean,
    onMore: () -> Unit,
    content: (LazyListScope) -> Any?,
) = TaskFilterList(state, ArrayList(ids), testTag, listTag, enabled, onMore, content, currentComposer, 0)

/** The count a filter chip shows: every task for All, else the filter's own status. */
internal fun com.alnevio.mobile.features.qbot.QbotTaskCounts.countOf(filter: TaskFilter) = when (filter) {
    TaskFilter.All -> pending + running + completed
    TaskFilter.Pending -> pending
    TaskFilter.Running -> running
    TaskFilter.Completed -> completed
}
