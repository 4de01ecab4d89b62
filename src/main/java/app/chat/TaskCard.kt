@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.AppTheme
import java.time.Instant

/**
 * The card of a task's context menu ([item], opened by a long press on its row, threadRowBoundsCallback): its title
 * and its actions in the order of the list's actions sheet (ThreadActionsSheet): archive, rename, share, disconnect,
 * delete, pin; all off unless [enabled]. [timestamp] is the time the menu was opened at, as the sheet's `now`.
 * Written from its lambda (SessionCardContent); the actions' order is read off the sheet's (guess, README).
 */
@Composable
fun TaskCard(
    item: TaskContextMenuState,
    timestamp: Instant,
    enabled: Boolean,
    onArchive: () -> Unit,
    onRename: () -> Unit,
    onShare: () -> Unit,
    onDisconnect: () -> Unit,
    onDelete: () -> Unit,
    onPin: () -> Unit,
    modifier: Modifier,
) {
    val thread = item.thread
    Column(modifier.testTag("task.card").padding(horizontal = 20.dp, vertical = 8.dp)) {
        Text(threadDisplayTitle(thread), color = AppTheme.colors.textPrimary, maxLines = 2)
        TaskCardAction(stringResource(R.string.action_archive), enabled, onArchive)
        TaskCardAction(stringResource(R.string.action_rename), enabled, onRename)
        TaskCardAction(stringResource(R.string.task_list_share), enabled, onShare)
        TaskCardAction(stringResource(R.string.task_list_disconnect), enabled, onDisconnect)
        TaskCardAction(stringResource(R.string.action_delete), enabled, onDelete)
        TaskCardAction(stringResource(if (thread.isPinned) R.string.action_unpin else R.string.action_pin), enabled, onPin)
    }
}

@Composable
private fun TaskCardAction(label: String, enabled: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
        Text(label, color = AppTheme.colors.textPrimary, modifier = Modifier.fillMaxWidth())
    }
}
