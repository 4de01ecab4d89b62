@file:JvmName("ConversationComponents")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.model.VmTimelineItem
import app.model.VoiceHistoryConversation

/** A voice conversation's row: its title (its id when untitled) within [minWidth]..[maxWidth], on one line unless [expanded]. */
@Composable
@JvmName("showVoiceHistoryItem")
fun showVoiceHistoryItem(
    conversation: VoiceHistoryConversation,
    modifier: Modifier = Modifier,
    minWidth: Dp,
    maxWidth: Dp,
    expanded: Boolean,
) {
    Text(
        conversation.title?.takeIf { it.isNotBlank() } ?: conversation.id,
        modifier = modifier.widthIn(min = minWidth, max = maxWidth).padding(vertical = 4.dp),
        maxLines = if (expanded) Int.MAX_VALUE else 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A visualization item of the timeline: its title, when it has one, above the [content] (a composable lambda) that draws it. */
@Composable
internal fun showVisualizationContent(item: VmTimelineItem, presentation: VmItemPresentation, content: (Composer, Int) -> Any?) {
    Column(Modifier.padding(vertical = 4.dp)) {
        val title = presentation.title ?: presentation.description
        if (!title.isNullOrBlank()) Text(title, style = MaterialTheme.typography.labelMedium)
        content(currentComposer, 0)
    }
}
