package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.chat.StatusSectionGroup
import app.chat.StatusTaskListActions

/**
 * A status group's load-more item (StatusTaskListContent): a bar while its next page loads; shown
 * with more to load, it asks for the next page.
 */
@Composable
internal fun ComposableBlock(group: StatusSectionGroup, actions: StatusTaskListActions) {
    if (group.loadingMore) LinearProgressIndicator(Modifier.fillMaxWidth())
    else LaunchedEffect(group.section, group.pagination?.nextOffset) { actions.onLoadMore(group.section) }
}
