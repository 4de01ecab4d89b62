package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/** The app theme as screens read it: the current palette that ThemeLocals provides. */
object AppTheme {
    val colors: ThemeColors
        @Composable @ReadOnlyComposable get() = getThemeLocals()

    @Composable
    @ReadOnlyComposable
    fun colors(): ThemeColors = getThemeLocals()

    /** The same palette under the name the realtime call screen reads it by. */
    val current: ThemeColors
        @Composable @ReadOnlyComposable get() = getThemeLocals()
}
