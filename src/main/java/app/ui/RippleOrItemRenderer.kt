/*
 * Provides a press-fade modifier that keeps the ambient indication, and a LazyListScope helper
 * that adds one item whose content is drawn at a fixed alpha inside ItemContainer.
 */
package app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer

fun Modifier.pressRippleAlpha(
    pressedAlpha: Float,
    onClick: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val animatedAlpha by animateFloatAsState(
        targetValue = if (isPressed) pressedAlpha else 1.0f,
        label = "pressRippleAlpha"
    )
    // The indication is read from the composition where the modifier is applied, so the ripple
    // follows whatever LocalIndication provides there.
    val indication = LocalIndication.current
    graphicsLayer { alpha = animatedAlpha }
        .clickable(
            interactionSource = interactionSource,
            indication = indication,
            onClick = onClick
        )
}

/**
 * The alpha is fixed for each call and is not animated; at alpha 0, the content is still composed
 * and laid out.
 */
internal fun LazyListScope.alphaItem(
    alpha: Float,
    content: @Composable () -> Unit
) {
    item {
        ItemContainer {
            Box(Modifier.alpha(alpha)) {
                content()
            }
        }
    }
}
