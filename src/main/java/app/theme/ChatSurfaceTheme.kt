package app.theme

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import app.ui.getThemeLocals

// The home composer's surface colours and locals (app.chat.EntryUiKt).

/** The chat page's background in the dark and in the light theme. */
class ChatColors(val darkBackground: Color, val lightBackground: Color)

/** The chat page's backgrounds: the current theme's page background. */
@Composable
fun chatColors(): ChatColors {
    val background = getThemeLocals().background
    return ChatColors(darkBackground = background, lightBackground = background)
}

/** Fills behind the floating composer with the page background, so the content scrolls under it unseen. */
@Composable
fun Modifier.composerBackground(): Modifier = background(getThemeLocals().background)

/** Draws the content at the alpha [alpha] gives, read at draw time (it follows an animation). */
fun Modifier.graphicsAlpha(alpha: () -> Float): Modifier = graphicsLayer { this.alpha = alpha() }

/** What a screen shows beside the floating composer (to its start), when anything. */
val LocalComposerAccessory: ProvidableCompositionLocal<(@Composable () -> Unit)?> = staticCompositionLocalOf { null }

/** The app's dark-theme flag, as the visualization page reads it. */
@Composable
fun isAppDarkTheme(): Boolean = app.ui.isDarkTheme()

/** The current theme's colours, as the visualization page reads them (LocalColors.current). */
object LocalColors {
    val current: app.ui.ThemeColors
        @Composable get() = getThemeLocals()
}
