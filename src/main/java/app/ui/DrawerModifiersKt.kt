/*
 * Exposes drawer scrim click modifiers that delegate to the press-alpha modifiers, plus a touch
 * target size published to Java as a static field.
 */
@file:JvmName("DrawerModifiersKt")

package app.ui

import androidx.compose.ui.Modifier

@JvmField
val touchTargetSize = 44.0f

/**
 * The alpha is passed first, then enabled, unlike the order of this signature.
 */
fun Modifier.scrimClickable(
    enabled: Boolean = true,
    pressedAlpha: Float = 0.7f,
    onClick: () -> Unit,
): Modifier = pressAlpha(pressedAlpha, enabled, onClick)

/**
 * Always enabled; also draws the current indication (pressRippleAlpha).
 */
fun Modifier.scrimClickableWith(pressedAlpha: Float, onClick: () -> Unit): Modifier =
    pressRippleAlpha(pressedAlpha, onClick)
