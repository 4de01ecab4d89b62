package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.ui.isDarkTheme

/** Whether the app's theme is dark (app.ui3.HomeSplitPaneContent picks its pane colour by it). */
object DarkMode {
    @Composable
    @ReadOnlyComposable
    fun isEnabled(): Boolean = isDarkTheme()
}
