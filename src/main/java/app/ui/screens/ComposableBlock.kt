package app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.StatusSectionGroup
import app.chat.StatusTaskListActions

/** A status group's loading-more item (StatusTaskListContent): a bar while its next page loads. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ComposableBlock(group: StatusSectionGroup, actions: StatusTaskListActions) {
    if (group.loadingMore) LinearProgressIndicator(Modifier.fillMaxWidth())
}
