package app.chat

import androidx.compose.material3.Text
import app.ui.getThemeLocals

/** The chat's plain text line that app.cytalio.ActionDispatchLambda (kind 1) restarts. */
object ChatViews {
    /**
     * [text] in one line, in the highlight colour while [highlighted] and dimmed while [pending]; in the Java call
     * form (changed flags and composer first). A guess from its arguments, beside QbotItemViews.renderTitleText.
     */
    @JvmStatic
    fun renderText(changed: Int, composer: androidx.compose.runtime.Composer, text: String, highlighted: Boolean, pending: Boolean) =
        app.navigation.restartGroup(composer, 0x7f1a0b44, changed, app.cytalio.ActionDispatchLambda(changed, 1, text, highlighted, pending)) {
            val colors = getThemeLocals()
            Text(text, color = if (highlighted) colors.accent else if (pending) colors.textSecondary else colors.textPrimary, maxLines = 1)
        }
}
