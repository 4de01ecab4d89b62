/*
 * Adds thread-list items to a lazy list in a fixed order. Section headers come first, then
 * automation sections. Each entry section follows with an optional gap, a header and, unless
 * collapsed, its rows. The list ends with a load-more row or a progress bar, then a bottom spacer.
 * Keys are built from section kind and title so items keep their identity across recompositions.
 */
package app.chat

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.SessionSort
import androidx.compose.runtime.Composable
import java.time.Instant

internal fun LazyListScope.ThreadListContent(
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
    items: List<Any>,
    theme: PinnedState,
    scope: SessionSort,
    entries: List<HomeDateSection>,
    isLoadingMore: Boolean,
    moreInfo: TaskListActions,
    showLeadingGap: Boolean,
    collapsedSections: Set<ThreadBucket>,
    headerContent: @Composable (Any) -> Unit,
) {
    addSectionHeaders(sections, expanded, onRetry, lastUpdated, onItemClick, selectedId, onAction, pinnedThreads, onPin, onOpen, query, filters)
    // Passes whether sections or pinned threads already come before the automation block, and
    // whether the sort is by project.
    addAutomationSections(items, theme.automation, lastUpdated, onItemClick, selectedId, onAction, sections.isNotEmpty() || pinnedThreads.isNotEmpty(), scope == SessionSort.PROJECT)
    entries.forEachIndexed { index, section ->
        if (index > 0 || showLeadingGap || sections.isNotEmpty() || pinnedThreads.isNotEmpty()) {
            item(key = "gap_${section.kind}_${section.title}") {
                Spacer(modifier = Modifier.height(2.dp))
            }
        }
        // A collapsed section still emits its header; only its rows are skipped.
        val collapsed = section.kind in collapsedSections
        item(key = "header_${section.kind}_${section.title}", contentType = "section_header") {
            headerContent(section)
        }
        if (!collapsed) {
            // Rows repeating an earlier label are dropped because the label is part of each row
            // key, and a lazy list does not accept duplicate keys.
            val displayData = section.rows.distinctBy { it.label }
            items(
                count = displayData.size,
                key = { "row_${section.kind}_${section.title}_${displayData[it].label}" },
                contentType = ListItemLambda(FunctionDispatch(21), 1, displayData),
            ) { index ->
                AutomationRunItemContent(displayData[index], scope, section, selectedId, lastUpdated, onItemClick, onAction, query, onPin, onOpen)
            }
        }
    }
    // The load-more row and the progress bar exclude each other. The row shows only while idle and
    // when a loadMore action exists.
    if (!isLoadingMore && moreInfo.loadMore != null) {
        item(key = "cloud_recent_more") {
            TaskListLoadMoreRow(moreInfo)
        }
    }
    if (isLoadingMore) {
        item(key = "loading_next") {
            LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
    // The trailing 12 dp spacer is added in every case, even for an empty list.
    item {
        Spacer(modifier = Modifier.height(12.dp))
    }
}
