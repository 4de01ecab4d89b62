package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.appColors

/**
 * An item's frame: its [content] on the theme's fill, rounded, padded (written, as no file holds it; the
 * qbot exchange entry, ComposableSlotFactory mode 3, draws inside it).
 */
@Composable
fun ItemFrame(content: ComposableLambda) {
    Box(Modifier.fillMaxWidth().background(appColors().fill, RoundedCornerShape(12.dp)).padding(12.dp)) {
        content(currentComposer, 0)
    }
}
