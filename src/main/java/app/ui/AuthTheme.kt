package app.ui

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The sign-in screens' input fields and background, over the current theme's palette. */
object AuthTheme {
    val inputHeight: Dp = 48.dp

    val cornerRadius: Dp = 12.dp

    val fieldTextSize: TextUnit = 16.sp

    /** Placeholder and helper text under a field. */
    val supportingTextColor: Color
        @Composable @ReadOnlyComposable get() = getThemeLocals().textTertiary

    @Composable
    @ReadOnlyComposable
    fun borderColor(): Color = getThemeLocals().outline

    @Composable
    @ReadOnlyComposable
    fun fieldTextColor(): Color = getThemeLocals().textPrimary

    @Composable
    @ReadOnlyComposable
    fun cursorColor(): Color = getThemeLocals().accent

    @Composable
    @ReadOnlyComposable
    fun screenBackground(): Color = getThemeLocals().background
}

/** A border of [width] dp around a sign-in field. */
fun Modifier.fieldBorder(width: Int, color: Color, shape: Shape): Modifier = border(width.dp, color, shape)
