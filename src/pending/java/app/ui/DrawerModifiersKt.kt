package app.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

val touchTargetSize = 44.0f

/**
 * Pressed alpha defaults to 0.7 and the modifier can be disabled.
 */
fun Modifier.scrimClickable(
    enabled: Boolean = true,
    pressedAlpha: Float = 0.7f,
    onClick: ActionCallback,
): Modifier = composed(factory = PressAlphaModifier(pressedAlpha, enabled, onClick))

/**
 * Always enabled; the trailing 0 is passed through unchanged.
 */
fun Modifier.scrimClickableWith(pressedAlpha: Float, onClick: ActionCallback): Modifier =
    composed(factory = RippleOrItemRenderer(pressedAlpha, onClick, 0))
