package app.common

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable

/** Whether the app draws dark (written from TaskBoxContent's calls: the system's setting). */
object ThemeMode {
    @Composable
    fun isDark(): Boolean = isSystemInDarkTheme()
}
