package app.design

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha

/**
 * Clickable with no ripple: while pressed the content fades to [pressedAlpha], and a tap calls
 * [onClick].
 */
fun Modifier.pressFadeClickable(pressedAlpha: Float, onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    this.alpha(if (pressed) pressedAlpha else 1f)
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}
