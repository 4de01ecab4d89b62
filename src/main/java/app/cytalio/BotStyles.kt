package app.cytalio

import app.ui.isDarkTheme
import app.ui.getThemeLocals
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.ui.ThemeLocals
import app.ui.ThemeSetup

/**
 * Colour styles for the Qbot avatars.
 */
object BotStyles {

    /** Composition local carrying a [QuotaRange]. */
    val DEFAULT_STYLE = staticCompositionLocalOf<QuotaRange?> { null }

    /**
     * Returns the [QuotaRange] for the given bot.
     *
     * Each bot's primary / secondary pair is read from the active
     * [ThemeColorSet] via the `qbot0N*` fields. Unknown or null names get a
     * neutral fallback style.
     */
    @Composable
    fun resolve(botName: String?): QuotaRange {
        // The theme is read on every call, so the result follows the active theme.
        val theme = getThemeLocals()
        // Some bots share one theme pair. qbot-04 reuses qbot-01's fields, qbot-08 reuses
        // qbot-06's, and qbot-10 reuses qbot-07's. A null name falls to else like any unmatched
        // string.
        val primarySecondary = when (botName) {
            "qbot-01", "qbot-04" -> theme.qbot01Start to theme.qbot01End
            "qbot-02" -> theme.qbot02Start to theme.qbot02End
            "qbot-03" -> theme.qbot03Start to theme.qbot03End
            "qbot-05" -> theme.qbot05Start to theme.qbot05End
            "qbot-06", "qbot-08" -> theme.qbot06Start to theme.qbot06End
            "qbot-07", "qbot-10" -> theme.qbot07Start to theme.qbot07End
            "qbot-09" -> theme.qbot09Start to theme.qbot09End
            else -> null
        } ?: run {
            // Unknown bot, so fall back to a neutral style.
            return QuotaRange(
                primary = Color(
                    if (isDarkTheme()) 0xFF8EE5A1L else 0xFF4B6F5AL,
                ),
                secondary = fallbackSecondaryColor,
                color = if (isDarkTheme()) {
                    // The fallback colour is the inverse of the theme: black on dark and white on
                    // light.
                    Color.Black
                } else {
                    Color.White
                },
                style = cardShadowColor,
                ratio = 0.4f,
            )
        }

        // Only qbot-03, qbot-05, qbot-07 and qbot-10 get the near-white colour. Every other mapped
        // bot, including the qbot-04, qbot-08 and qbot-09 entries, gets cardShadowColor.
        val color = when (botName) {
            "qbot-03", "qbot-05", "qbot-07", "qbot-10" -> Color(0xFFFDFDFDL)
            else -> cardShadowColor
        }
        // Mapped bots use a ratio of 0.75f. The fallback style above uses 0.4f.
        return QuotaRange(
            primary = primarySecondary.first,
            secondary = primarySecondary.second,
            color = color,
            style = when (botName) {
                "qbot-02" -> cardShadowColor
                else -> theme.fallbackAccent
            },
            ratio = 0.75f,
        )
    }
}
