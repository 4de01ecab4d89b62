package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import app.ui.ThemeColors
import app.ui.getThemeLocals
import app.ui.pressAlpha

/** The text colours of the running theme (WarningNoticeBanner reads its muted text from it): the theme locals. */
object LocalRuntimeTextTheme {
    val current: ThemeColors
        @Composable @ReadOnlyComposable get() = getThemeLocals()
}

/** Fades to [pressedAlpha] while pressed and runs [onClick], always enabled (app.ui's pressAlpha). */
fun Modifier.pressAlphaClickable(pressedAlpha: Float, onClick: () -> Unit): Modifier = pressAlpha(pressedAlpha, true, onClick)
