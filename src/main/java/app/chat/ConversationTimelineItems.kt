@file:JvmName("ConversationTimelineKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// renderTimelineItem (SettingsSectionContent's) and renderItem (CardRenderer's,
// ConversationBlockContent's) are the ErrorNotificationItem and VmItemContent, in
// ConversationTimelineKt.kt under these names (RetryInvoker's renderTurn is the VmItemAttachments).

/**
 * The history-sync notice that the app.benefits.DispatchLambda draws
 * (kind 1): the guidance text and a sync action, [onSync], usable while [enabled] (written from its call; a guess).
 */
@Composable
fun renderHistorySync(enabled: Boolean, onSync: () -> Unit) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.tasks_rc_guidance_history_sync))
        TextButton(onClick = onSync, enabled = enabled) {
            Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.composer_queue_sync))
        }
    }
}
