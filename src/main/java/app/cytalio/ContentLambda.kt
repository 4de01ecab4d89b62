package app.cytalio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.spacedContent

/** Lays out [content] filling the available size, passing it the given spacing. */
internal fun fillingContent(
    content: @Composable (Modifier, Dp) -> Unit,
    spacing: Float,
): @Composable () -> Unit = {
    content(Modifier.fillMaxSize(), Dp(spacing))
}

/** Wraps [content] in [spacedContent] with the given spacing. */
internal fun spacedSlot(
    spacing: Float,
    content: @Composable () -> Unit,
): @Composable () -> Unit = {
    spacedContent(spacing, content)
}

/** Full-width box of the given height holding [content]. */
internal fun fixedHeightBox(
    height: Float,
    content: @Composable BoxScope.() -> Unit,
): @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().height(height.dp)) {
        // Content runs inside the box's scope, so it can align its children within the fixed
        // height.
        content()
    }
}
