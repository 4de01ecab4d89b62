@file:JvmName("ConversationTimelineKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.model.VmHistoryItem
import app.model.VmTimelineItem

// The timeline item that the Java restart lambda SettingsSectionContent (renderTimelineItem) recomposes
// (RetryInvoker's renderTurn is the first commit's VmItemAttachments, ConversationTimelineKt.kt).

/**
 * A session's history item under [title]: its parsed presentation's title (else [title]), text and
 * status; an item that does not parse shows [title] alone. The files it delivered are listed by
 * name, and a tap opens the session's artifact list in [controller].
 */
@Composable
internal fun renderTimelineItem(model: VmHistoryItem, controller: SessionController, title: String) {
    val presentation = remember(model) { model.parseTimelineItem() }
    Column(Modifier.padding(vertical = 4.dp)) {
        Text(presentation?.title?.takeIf { it.isNotBlank() } ?: title, style = MaterialTheme.typography.labelMedium)
        val text = presentation?.text
        if (!text.isNullOrBlank()) Text(text, style = MaterialTheme.typography.bodyMedium)
        val status = presentation?.status
        if (!status.isNullOrBlank()) Text(status, style = MaterialTheme.typography.labelSmall)
        for (file in presentation?.files.orEmpty()) {
            TextButton(onClick = { controller.openArtifactList() }) { Text(file.fileName) }
        }
    }
}

/**
 * A timeline item (restart lambda CardRenderer; the first commit's ConversationBlockContent calls it in this shape,
 * part chat, chatK s47): [content] with the item's own drawing, then its [time] when known; a plain text item
 * ([isPlainText]) offers, while [enabled], its copy ([onCopy] with false) and its adding to the composer ([onCopy]
 * with true), ScheduleLauncher's choice. [onArtifactOpen], [onAttachmentOpen], [host] and [label] are handed in for
 * the item's own drawing (a guess, README).
 */
@Composable
internal fun renderItem(
    item: VmTimelineItem,
    content: (Composer, Int) -> Unit,
    onArtifactOpen: (Any?) -> Unit,
    enabled: Boolean,
    onAttachmentOpen: (Any?) -> Unit,
    time: String?,
    isPlainText: Boolean = false,
    host: SessionController,
    label: String,
    onCopy: (Any?) -> Unit,
) {
    Column(Modifier.testTag("timeline.card.${item.timelineKey}").padding(vertical = 4.dp)) {
        content(currentComposer, 0)
        if (time != null) Text(time, style = MaterialTheme.typography.labelSmall)
        if (isPlainText) {
            TextButton(onClick = { onCopy(false) }, enabled = enabled) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.timeline_item_copy))
            }
            TextButton(onClick = { onCopy(true) }, enabled = enabled) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.timeline_item_add_to_composer))
            }
        }
    }
}

/**
 * Small part (s35, features): the history-sync notice that the first commit's app.benefits.DispatchLambda draws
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
