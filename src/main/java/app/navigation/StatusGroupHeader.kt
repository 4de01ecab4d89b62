package app.navigation

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.StatusSectionGroup
import app.chat.StatusTaskListActions
import app.chat.TaskSectionTitle

/**
 * A status group's sticky header (StatusTaskListContent): its status and count; a tap collapses or
 * expands it through its "status:<name>" key. Written: no file holds the body.
 */
@Composable
internal fun ScreenContent(group: StatusSectionGroup, expanded: Boolean, actions: StatusTaskListActions) {
    TaskSectionTitle(
        (if (expanded) "" else "▸ ") + group.section.name + " (" + group.threads.size + ")",
        Modifier.clickable { actions.onToggleSection("status:" + group.section.name) },
    )
}
