/*
 * Draws small fixed pieces of Qbot UI, such as titles, captions, icons and a warning row, chosen
 * by an integer kind. Callers take one of the twenty shared companion instances and call it as a
 * plain two-argument function with a Composer and a changed-flags number. invoke forwards both to
 * the private composable body, which runs Content, and a when on kind there picks one branch.
 * Every text branch reads its string from getLocalizedString and its colour from getThemeLocals,
 * so output follows the current locale and theme.
 */
package app.cytalio

import actions.ActionButtons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.sellerel.AgentUiUtils
import app.diagnostics.getLocalizedString
import app.ui.IconGlyph
import design.ItemIcon
import design.ItemNotice
import app.ui.getThemeLocals

/**
 * One shared composable lambda per kind; the companion holds one instance for each of kinds 0 to
 * 19. Any kind above 13 draws the footer branch.
 */
class QbotPlaceholderContent(val kind: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Each instance carries no state besides kind, so one singleton can serve every call site, and
     * two instances built with the same kind draw the same thing.
     */
    companion object {
        @JvmField val header = QbotPlaceholderContent(0)
        @JvmField val divider = QbotPlaceholderContent(1)
        @JvmField val statusLine = QbotPlaceholderContent(2)
        @JvmField val errorLine = QbotPlaceholderContent(3)
        @JvmField val spacer = QbotPlaceholderContent(4)
        @JvmField val todoLine = QbotPlaceholderContent(5)
        @JvmField val calendarLine = QbotPlaceholderContent(6)
        @JvmField val artifactLine = QbotPlaceholderContent(7)
        @JvmField val settingsLine = QbotPlaceholderContent(8)
        @JvmField val subtitle = QbotPlaceholderContent(9)
        @JvmField val captionSecondary = QbotPlaceholderContent(10)
        @JvmField val captionTertiary = QbotPlaceholderContent(11)
        @JvmField val hintText = QbotPlaceholderContent(12)
        @JvmField val emptyMessage = QbotPlaceholderContent(13)
        @JvmField val footerText = QbotPlaceholderContent(14)
        /**
         * Kinds 14 through 19 all reach the else branch of Content, so these six fields draw the
         * same footer text.
         */
        @JvmField val PROVIDER = QbotPlaceholderContent(15)
        @JvmField val defaultOptionsContent = QbotPlaceholderContent(16)
        @JvmField val defaultCacheOptionsContent = QbotPlaceholderContent(17)
        @JvmField val retryOptionsContent = QbotPlaceholderContent(18)
        @JvmField val THEME = QbotPlaceholderContent(19)
    }

    /**
     * p1 must be the Composer and p2 a Number holding the changed flags; anything else fails the
     * casts with ClassCastException. The result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = (p2 as Number).toInt()
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, changed)
        return Unit
    }

    /** This kind's content as a composable lambda: the composer and changed flags the caller passes reach it. */
    private val body: @Composable () -> Unit = { Content() }

    @Composable
    private fun Content() {
        // Any kind outside 0..13, including a negative one, falls to the else branch.
        when (kind) {
            // Kinds 0, 9, 11 and the else branch differ only in their string; all use size 16,
            // line height 22 and SemiBold weight.
            0 -> {
                val text = getLocalizedString(2131887388)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.SemiBold
                val textColor = getThemeLocals().textPrimary
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight,
                )
            }

            1 -> {
                // This branch draws no text of its own; only the primary text colour is handed to
                // ActionButtons.show.
                ActionButtons.show(getThemeLocals().textPrimary)
            }

            2 -> {
                // A single glyph of size 26 in the primary text colour, with no text.
                ItemIcon.Glyph(IconGlyph.QbotLine, AgentUiUtils.packIntSize(26), getThemeLocals().textPrimary)
            }

            3 -> {
                // The icon and the message sit in a row, 8dp apart, aligned to the top.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Kind 3 is the only branch with a layout container; the 2dp vertical padding
                // shifts the top-aligned icon down relative to the text.
                val m = Modifier
                // This is the only branch that passes the theme's warning colour instead of
                // textPrimary.
                ItemNotice.Icon(
                    "error-warning-line",
                    m.padding(vertical = 2.dp),
                    AgentUiUtils.packIntSize(20),
                    getThemeLocals().warning,
                )
                // No size or weight is set here, so the message takes the ambient LocalTextStyle
                // instead of the 16/22 values the other text branches use.
                Text(
                    text = getLocalizedString(2131887669),
                    color = getThemeLocals().textPrimary,
                    style = androidx.compose.material3.LocalTextStyle.current,
                )
                }
            }

            // Kind 4 emits no node, so it takes up no space in the caller's layout.
            4 -> {
            }

            5 -> {
                // Kinds 5, 7 and 8 pass only an icon name and leave every other argument to
                // ItemNotice.Icon.
                ItemNotice.Icon("todo-line")
            }

            6 -> {
                // Unlike kinds 5, 7 and 8, the calendar icon passes null as its second argument,
                // size 20 and textPrimary explicitly.
                ItemNotice.Icon(
                    "calendar-line",
                    null,
                    AgentUiUtils.packIntSize(20),
                    getThemeLocals().textPrimary,
                )
            }

            7 -> {
                ItemNotice.Icon("artifact-line")
            }

            8 -> {
                ItemNotice.Icon("settings-line")
            }

            9 -> {
                val text = getLocalizedString(2131887552)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.SemiBold
                val textColor = getThemeLocals().textPrimary
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight,
                )
            }

            10 -> {
                // Kinds 10 and 11 show the same string resource; 10 uses Medium weight and 11
                // SemiBold, so they are not interchangeable.
                val text = getLocalizedString(2131887573)
                val textColor = getThemeLocals().textPrimary
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.Medium
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight,
                )
            }

            11 -> {
                val text = getLocalizedString(2131887573)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.SemiBold
                val textColor = getThemeLocals().textPrimary
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight,
                )
            }

            12 -> {
                // Kind 12 has kind 10's style, Medium at 16/22, with a different string.
                val text = getLocalizedString(2131887594)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val weight = FontWeight.Medium
                val textColor = getThemeLocals().textPrimary
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = weight,
                    lineHeight = lineHeight,
                )
            }

            13 -> {
                val text = getLocalizedString(2131887623)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.Medium
                val textColor = getThemeLocals().textPrimary
                // Kind 13 is the only text branch that centres its text.
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    textAlign = TextAlign.Center,
                    lineHeight = lineHeight,
                )
            }

            else -> {
                val text = getLocalizedString(2131887459)
                val fontSize = AgentUiUtils.packIntSize(16)
                val lineHeight = AgentUiUtils.packIntSize(22)
                val fontWeight = FontWeight.SemiBold
                val textColor = getThemeLocals().textPrimary
                Text(
                    text = text,
                    color = textColor,
                    fontSize = fontSize,
                    fontWeight = fontWeight,
                    lineHeight = lineHeight,
                )
            }
        }
    }
}
