/*
 * Makes an element clickable with no indication and fades it to pressedAlpha while it is pressed,
 * animating back to full opacity on release. One remembered interaction source feeds both
 * clickable and collectIsPressedAsState, which drives the press state.
 */
package app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.pressAlpha(
    pressedAlpha: Float,
    enabled: Boolean,
    onClick: () -> Unit
): Modifier = composed {
    // Because the modifier is composed, each place it is used remembers its own source.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isPressed) pressedAlpha else 1.0f,
        label = "pressAlpha"
    )
    graphicsLayer { alpha = animatedAlpha }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick
        )
}
