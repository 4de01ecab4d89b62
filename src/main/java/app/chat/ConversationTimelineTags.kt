@file:JvmName("ConversationTimelineKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * A turn's tags in the timeline (ListPatchAction's second kind is its restart): one
 * chip per tag, in order; the chips take no tap.
 */
@Composable
fun renderTags(tags: List<*>) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        tags.forEach { tag -> AssistChip(onClick = {}, label = { Text(tag.toString()) }) }
    }
}
