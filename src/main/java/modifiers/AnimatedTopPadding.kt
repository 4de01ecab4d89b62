package modifiers

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Top padding that animates to [top] when it changes. */
@Composable
fun Modifier.animatedTopPadding(top: Dp): Modifier {
    val animated = animateDpAsState(top, label = "animatedTopPadding")
    return padding(top = animated.value)
}
