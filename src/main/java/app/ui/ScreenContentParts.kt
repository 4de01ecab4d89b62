@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color

/**
 * The text colours ScreenContentLambda's labels read off the layout host; [subtle] is the content colour in scope,
 * lighter (guess); [muted] and [foreground] are the theme's tertiary and primary text (its `textMuted`, and the
 * tint `ModelResolver.drawIcon` defaults to).
 */
class LayoutColors(val subtle: Color, val muted: Color, val foreground: Color)

fun LayoutHost.colors(composer: Composer): LayoutColors {
    val theme = ThemeColors(ThemeLocals.getThemeLocals(composer))
    return LayoutColors(composer.consume(LocalContentColor).copy(alpha = 0.6f), theme.textMuted, theme.textPrimary)
}
