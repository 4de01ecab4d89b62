package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.ui.ThemeColors
import app.ui.getThemeLocals

/** Written from app.chat.ComposerLambda: the current theme's palette. */
object Theme {
    @Composable
    @ReadOnlyComposable
    fun colors(): ThemeColors = getThemeLocals()
}
