package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.getThemeLocals

/**
 * The frame of every settings page the navigation host shows: the whole screen in the theme's background, the page
 * kept clear of the system bars.
 */
@Composable
fun SettingsContainer(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(getThemeLocals().background).systemBarsPadding()) {
        content()
    }
}
