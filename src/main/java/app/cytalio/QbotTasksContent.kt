/*
 * Builds the task sheet's body as a column-scoped composable. It shows an optional horizontally
 * scrolling row of filter chips above a pull-to-refresh task list. All values shown come from
 * TaskListState. Choosing a filter, refreshing and asking for more are all passed to the
 * ProfileStore given as actions. The list's rows are drawn by a QbotComposeLambda built from that
 * same state, flag, actions and tracker.
 */
package app.cytalio

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.diagnostics.localizedString
import app.cytalio.ui.TaskFilterChip
import app.cytalio.ui.TaskFilterList

@OptIn(ExperimentalMaterial3Api::class)
internal fun qbotTasksContent(
    contentPadding: LazyListState,
    state: TaskListState,
    testTag: String,
    enabled: Boolean,
    actions: ProfileStore,
    sheetState: TelemetryTracker,
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1.0f, fill = false)
            .testTag("qbot.tasks.sheet")
            .padding(top = 16.dp),
    ) {
        // Without loaded counts the default filters are shown, unless filters are hidden.
        val filters = state.counts?.availableFilters
            ?: if (state.hideLegacyTabs) emptyList() else TaskFilter.defaultTabs
        // An empty filter list leaves out the whole chip row along with its 16dp bottom gap. This
        // happens when counts exist but list no filters, or when counts are missing and legacy
        // tabs are hidden.
        if (filters.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                for (filter in filters) {
                    // Each chip's click lambda captures its own loop filter, so tapping it selects
                    // that filter.
                    TaskFilterChip(filter, state, enabled, { actions.selectFilter(filter) })
                }
            }
        }
        // The label is read during composition, because the semantics block below only captures
        // the value.
        val refreshLabel = localizedString(2131887555)
        // The spinner needs both flags. For example, isLoading true with refreshRequested false
        // shows no indicator.
        PullToRefreshBox(
            isRefreshing = state.isLoading && state.refreshRequested,
            onRefresh = actions::refresh,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1.0f, fill = false)
                .testTag("qbot.tasks.refresh")
                .semantics {
                    // An accessibility click on the box runs the same refresh as the pull gesture.
                    // Returning true reports the action as handled.
                    onClick(label = refreshLabel) {
                        actions.refresh()
                        true
                    }
                },
        ) {
            // The list receives only task ids, in the same order as state.tasks.
            val ticketIds = state.tasks.map { it.id }
            // All four conditions must hold. For example, enabled true and hasMore true while
            // isRefreshing is true still gives false.
            val rowsEnabled = enabled && state.hasMore && !state.isLoading && !state.isRefreshing
            TaskFilterList(
                contentPadding,
                ticketIds,
                testTag,
                "qbot.tasks.list",
                rowsEnabled,
                actions::more,
                QbotComposeLambda(state, enabled, actions, sheetState),
            )
        }
    }
}
