package app.designsystem

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/** The horizontal inset of a screen's or sheet's content. */
val ScreenHorizontalPadding: Dp = 20.dp

/** Clickable without a ripple; the element fades to [pressedAlpha] while pressed. */
fun Modifier.pressEffect(pressedAlpha: Float, onClick: () -> Unit): Modifier = composed {
    val interactions = remember { MutableInteractionSource() }
    val pressed by interactions.collectIsPressedAsState()
    alpha(if (pressed) pressedAlpha else 1f).clickable(interactions, null, onClick = onClick)
}

/** Behind a secondary (non-primary) button: the theme's fill. */
@Composable
fun secondaryButtonColor(): Color = getThemeLocals().buttonBackground

/** A bottom sheet's background: the theme's surface. */
@Composable
fun sheetBackgroundColor(): Color = getThemeLocals().surface
