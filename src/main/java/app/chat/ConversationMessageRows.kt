@file:JvmName("ConversationComponents")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model.ConversationContinuationInfo
import app.model.VmTimelineItem
import kotlinx.coroutines.CoroutineScope

/**
 * One message of the timeline: its [content] in a row that a tap selects ([onSelect]) and, once [selected], a second
 * tap lets go ([onDismiss]); not tappable unless [enabled]. Written from its restart lambda (DeferredDispatch).
 */
@Composable
fun showMessage(
    item: VmTimelineItem,
    enabled: Boolean,
    content: @Composable () -> Unit,
    onSelect: (VmTimelineItem) -> Unit,
    selected: Boolean,
    onDismiss: (VmTimelineItem) -> Unit,
) {
    val background = if (selected) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface
    Box(
        Modifier.fillMaxWidth().testTag("timeline.message." + item.timelineKey).background(background)
            .clickable(enabled = enabled) { if (selected) onDismiss(item) else onSelect(item) }.padding(vertical = 4.dp),
    ) { content() }
}

/**
 * The actions under a message ([item]): an answer for each of its [permissionRequests] ([onPermissionResponse]),
 * copy ([onSelect], handed the item), a thumbs up and down ([onQuickFeedback] with the item and the verdict), and for
 * an [isEditable] message edit and delete; a file message ([isFileMessage]) has no copy. Written from its restart
 * lambda (DispatchAction2).
 */
@Composable
fun showMessageActions(
    item: VmTimelineItem,
    permissionRequests: List<*>,
    isFileMessage: Boolean,
    isEditable: Boolean,
    onDelete: () -> Unit,
    onEdit: () -> Unit,
    onSelect: (VmTimelineItem) -> Unit,
    onQuickFeedback: (VmTimelineItem, Boolean) -> Unit,
    onPermissionResponse: (Any?) -> Unit,
) {
    // The anchor of the turn's actions is logged once per item and copy availability.
    LaunchedEffect(
        item.timelineKey, !isFileMessage,
        block = TurnActionAnchorLogger(ConversationContinuationInfo(item.scope, item.turnID, item), !isFileMessage, null)
            as suspend CoroutineScope.() -> Unit,
    )
    Row(Modifier.fillMaxWidth().testTag("timeline.message.actions." + item.timelineKey)) {
        permissionRequests.forEach { request ->
            TextButton(onClick = { onPermissionResponse(request) }) { Text(request.toString()) }
        }
        if (!isFileMessage) TextButton(onClick = { onSelect(item) }) { Text("Copy") }
        TextButton(onClick = { onQuickFeedback(item, true) }) { Text("\uD83D\uDC4D") }
        TextButton(onClick = { onQuickFeedback(item, false) }) { Text("\uD83D\uDC4E") }
        if (isEditable) {
            TextButton(onClick = onEdit) { Text("Edit") }
            TextButton(onClick = onDelete) { Text("Delete") }
        }
    }
}
