@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/** One row of an artifact's details: its [label] in the secondary colour, then its [value]. */
@Composable
fun labeledRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = getThemeLocals().textSecondary, fontSize = 13.sp)
        Text(value, color = getThemeLocals().textPrimary, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The voice history sheet's divider above [conversation]'s row: a hairline [top] dp below the row before it, tagged
 * with the conversation it opens (pinned conversations end their section with it).
 */
@Composable
fun SheetDivider(conversation: app.model.VoiceHistoryConversation, top: Float, modifier: Modifier) {
    androidx.compose.material3.HorizontalDivider(
        modifier = modifier.padding(top = top.dp).testTag("voiceHistory.divider." + conversation.id),
        thickness = 0.5.dp,
        color = getThemeLocals().divider,
    )
}
