package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The square a sheet's back and close buttons take. */
val SheetButtonSize: Dp = 36.dp

/** Makes the element clickable and draws it at [pressedAlpha] while pressed, with a ripple only when [ripple] is set. */
fun Modifier.pressEffect(pressedAlpha: Float = 0.5f, onClick: () -> Unit, ripple: Boolean = false): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    this
        .alpha(if (pressed) pressedAlpha else 1f)
        .clickable(interactionSource = interactionSource, indication = if (ripple) ripple() else null, onClick = onClick)
}
