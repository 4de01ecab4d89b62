package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import app.ui.ThemeColors
import app.ui.ThemeTokens

// The theme's colours under the names the chat screens read them by.

/** A card's background. */
val ThemeColors.cardBackground: Color get() = card

/** A link's text colour: the accent. */
val ThemeColors.link: Color get() = accent

/** A muted surface behind secondary content (queued messages, their count): the theme's fill. */
val ThemeColors.surfaceMuted: Color get() = fill

/** Secondary text: the theme's secondary text colour. */
val ThemeColors.secondaryText: Color get() = textSecondary

/** Behind an image while it loads or when it is smaller than its box: the theme's fill. */
val ThemeColors.previewBackground: Color get() = fill

/** A suggestion chip's fill: the theme's fill. */
val ThemeColors.chipBackground: Color get() = fill

/** A suggestion chip's hairline border: the theme's outline. */
val ThemeColors.chipBorder: Color get() = outline

/** A suggestion chip's text and icon: the primary text colour. */
val ThemeColors.chipContent: Color get() = textPrimary

/**
 * app.ui.ThemeTokens' colour getters as Kotlin composables read them (the Java getters take the
 * composer): ToolRowsKt's status texts.
 */
object ThemeTokenColors {
    val pressedColor: Color
        @Composable get() = Color(ThemeTokens.getPressedColor(currentComposer).toULong())

    val dividerColor: Color
        @Composable get() = Color(ThemeTokens.getDividerColor(currentComposer).toULong())

    val accentColor: Color
        @Composable get() = Color(ThemeTokens.getAccentColor(currentComposer).toULong())
}
