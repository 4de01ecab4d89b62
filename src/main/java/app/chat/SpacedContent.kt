package app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [content] with [spacing] dp of room above and below it (the qbot screens' spaced slots, `spacedSlot`). */
@Composable
fun spacedContent(spacing: Float, content: @Composable () -> Unit) {
    Box(Modifier.padding(vertical = spacing.dp)) { content() }
}
