package app.chat

import androidx.compose.ui.graphics.Color
import app.ui.ThemeColors

// The theme's colours under the names the chat screens read them by.

/** A card's background. */
val ThemeColors.cardBackground: Color get() = card

/** A link's text colour: the accent. */
val ThemeColors.link: Color get() = accent
