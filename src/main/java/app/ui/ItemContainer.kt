package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable

/**
 * The box a list item's content is laid out in (alphaItem draws its faded content inside it).
 */
@Composable
internal fun ItemContainer(content: @Composable () -> Unit) {
    Box { content() }
}
