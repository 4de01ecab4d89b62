package app.chat

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.model.SessionSort
import app.ui.AppTheme
import java.time.Instant

// ---- The task list's section pieces (ThreadListContent) ----
// Written from the callers: no file holds their bodies, so they are guesses named in README.

/** The list's pinned-section state as ThreadListContent reads it: the automation section the list shows, if any. */
class PinnedState(val automation: Any? = null)

/** The list's paging actions as its load-more item reads them: [loadMore] loads the next page, null when there is none. */
class TaskListActions(val loadMore: (() -> Unit)?)

/**
 * How a task row is drawn inside the list's sections: the screen that hosts the lazy list provides its own row
 * (TaskListBody's thread row, with its highlight, preview and long press); without one the plain row draws.
 */
val LocalTaskRowContent = compositionLocalOf<(@Composable (app.model.ConversationThread) -> Unit)?> { null }

/**
 * The header sections ThreadListContent's shape emits before the dated ones: the pinned rows ([pinnedThreads]) under
 * a "pinned" header while [expanded]. [sections], [onRetry], [query] and [filters] do not change what is drawn here
 * (a guess: the dated sections are drawn by the caller).
 */
@Suppress("UNUSED_PARAMETER")
internal fun LazyListScope.addSectionHeaders(
    sections: List<HomeDateSection>,
    expanded: Boolean,
    onRetry: () -> Unit,
    lastUpdated: Instant,
    onItemClick: (String) -> Unit,
    selectedId: String,
    onAction: (String, Any) -> Unit,
    pinnedThreads: List<Timestamped>,
    onPin: (String) -> Unit,
    onOpen: (String, Any) -> Unit,
    query: String,
    filters: List<Any>,
) {
    if (pinnedThreads.isEmpty()) return
    item(key = "pinned", contentType = "section_header") { TaskSectionTitle("pinned") }
    if (!expanded) return
    val rows = pinnedThreads.distinctBy { it.label }
    items(count = rows.size, key = { "pinned_" + rows[it].label }, contentType = { "thread_row" }) { index ->
        AutomationRunItemContent(rows[index], SessionSort.DATE, null, selectedId, lastUpdated, onItemClick, onAction, query, onPin, onOpen)
    }
}

/**
 * The automation section ThreadListContent's shape emits: the automation runs [items] (rows that are task entries)
 * under one header, after a gap when rows come before it ([hasItemsAbove]); [byProject] (project sort) leaves it out,
 * the project list drawing its own automation section. [automation] is the list's automation section state, unread.
 */
@Suppress("UNUSED_PARAMETER")
internal fun LazyListScope.addAutomationSections(
    items: List<Any>,
    automation: Any?,
    lastUpdated: Instant,
    onItemClick: (String) -> Unit,
    selectedId: String,
    onAction: (String, Any) -> Unit,
    hasItemsAbove: Boolean,
    byProject: Boolean,
) {
    if (byProject) return
    val rows = items.filterIsInstance<Timestamped>().distinctBy { it.label }
    if (rows.isEmpty()) return
    item(key = "automation_header", contentType = "section_header") {
        TaskSectionTitle("automation", Modifier.padding(top = if (hasItemsAbove) 8.dp else 0.dp))
    }
    items(count = rows.size, key = { "automation_" + rows[it].label }, contentType = { "automation_task" }) { index ->
        AutomationRunItemContent(rows[index], SessionSort.DATE, null, selectedId, lastUpdated, onItemClick, onAction, "", {}, { _, _ -> })
    }
}

/** A section's title as the task list draws it. */
@Composable
internal fun TaskSectionTitle(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), color = AppTheme.colors.textSecondary)
}

/**
 * One row of a task-list section ([row]: a thread or a voice conversation). A thread draws as the hosting screen's
 * thread row ([LocalTaskRowContent]) when it provides one, else plainly: its title, a tap opens it ([onItemClick] with
 * its id), a long press asks for its actions ([onAction] with its id and the row). [section], [scope], [selectedId],
 * [lastUpdated], [query], [onPin] and [onOpen] are the caller's, unread here (a guess).
 */
@OptIn(ExperimentalFoundationApi::class)
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun AutomationRunItemContent(
    row: Timestamped,
    scope: SessionSort,
    section: HomeDateSection?,
    selectedId: String,
    lastUpdated: Instant,
    onItemClick: (String) -> Unit,
    onAction: (String, Any) -> Unit,
    query: String,
    onPin: (String) -> Unit,
    onOpen: (String, Any) -> Unit,
) {
    val hosted = LocalTaskRowContent.current
    if (row is TaskItem && hosted != null) {
        hosted(row.thread)
        return
    }
    val title = when (row) {
        is TaskItem -> threadDisplayTitle(row.thread)
        is Voice -> row.conversation.name
        else -> row.label
    }
    Text(
        title,
        Modifier.fillMaxWidth()
            .combinedClickable(onClick = { onItemClick(row.label) }, onLongClick = { onAction(row.label, row) })
            .padding(horizontal = 20.dp, vertical = 10.dp),
        color = if (row.label == selectedId) AppTheme.colors.primary else AppTheme.colors.textPrimary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The list's load-more item: a tap loads the next page ([TaskListActions.loadMore]). */
@Composable
internal fun TaskListLoadMoreRow(actions: TaskListActions) {
    Text(
        "Load more",
        Modifier.fillMaxWidth().clickable { actions.loadMore?.invoke() }.padding(20.dp),
        color = AppTheme.colors.primary,
    )
}
