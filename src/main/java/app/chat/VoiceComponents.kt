/*
 * Provides the chat screens' voice-area Compose pieces: a restartable action button, a tappable
 * header over a capped auto-scrolling text block, a full-width text line, a dismissable sheet and
 * a menu row. All of them draw their title from the same shortcuts_section_chat string and colour
 * glyphs and text from the theme's secondary text colour. showText is the shared text renderer
 * that both showTappableText and showDismissDialog place their message through.
 */
package app.chat

import app.ui.getThemeLocals
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.ActionCallback
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemeLocals
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.ui.showDismissableSheet

object VoiceComponents {

    /** A voice screen's button (ActionRunner kind 5 restarts it): [label], pressed to [onClick]. */
    @JvmStatic
    fun VoiceButton(label: String, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) =
        app.navigation.restartGroup(composer, 0x7f1a0c06, changed, app.cytalio.ActionRunner(label, onClick, changed, 5, 0.toByte())) {
            // The restart block draws the button with the same label and onClick that were passed
            // to ActionRunner, so both share one handler.
            app.update.UpdateDialogs.actionButton(label, onClick)
        }

    /**
     * Caps the height of showTappableText's text block; longer text scrolls inside this 120 dp
     * area instead of growing the column.
     */
    private val auxiliaryHeight = 120.dp

    @JvmStatic
    @Composable
    fun showTappableText(
        text: String,
        onTap: ActionCallback,
        modifier: Modifier = Modifier
    ) {
        // This one remembered state is both driven by the LaunchedEffect below and attached to the
        // inner column's verticalScroll, so the effect moves the visible block.
        val scrollState = rememberScrollState()
        // Keep the latest part of the text in view whenever it changes
        LaunchedEffect(text) {
            // maxValue is the largest scroll offset, so this jumps to the end; when the text fits
            // in 120 dp it is 0 and nothing moves. A new text value cancels the running animation
            // and starts another.
            scrollState.animateScrollTo(scrollState.maxValue)
        }
        // clickable comes before padding, so the touch area includes the 2 dp vertical padding,
        // and both the header row and the text trigger onTap.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clickable(onClick = onTap)
                .padding(horizontal = 0.dp, vertical = 2.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                val glyphTint = getThemeLocals().textSecondary
                drawGlyph(IconGlyph.ThinkLine, AgentUiUtils.packIntSize(16), glyphTint)
                // The header title is read from resources on each recomposition rather than passed
                // in, so callers cannot change it.
                val titleText = LocalizedStrings.getLocalizedString(R.string.shortcuts_section_chat)
                val titleColor = getThemeLocals().textSecondary
                Text(
                    text = titleText,
                    color = titleColor,
                    fontSize = AgentUiUtils.packIntSize(14),
                    fontWeight = FontWeight.Normal,
                    lineHeight = AgentUiUtils.packIntSize(20)
                )
            }

            // heightIn precedes verticalScroll so the cap bounds the visible viewport while the
            // scrolled content keeps its full measured height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = auxiliaryHeight)
                    .verticalScroll(scrollState)
            ) {
                showText(text)
            }
        }
    }

    /**
     * Full-width text at 14 size with 20 line height in textSecondary, matching the header's type
     * so message and title line up in style.
     */
    @Composable
    fun showText(
        text: String,
        modifier: Modifier = Modifier
    ) {
        val textColor = getThemeLocals().textSecondary
        Text(
            text = text,
            color = textColor,
            fontSize = AgentUiUtils.packIntSize(14),
            fontWeight = FontWeight.Normal,
            lineHeight = AgentUiUtils.packIntSize(20),
            modifier = modifier.fillMaxWidth()
        )
    }

    /**
     * With a null message the sheet still opens with its title but an empty body; dismissal is
     * left entirely to onDismiss.
     */
    @Composable
    fun showDismissDialog(
        message: String?,
        onDismiss: ActionCallback
    ) {
        showDismissableSheet(
            onDismiss = onDismiss,
            title = LocalizedStrings.getLocalizedString(R.string.shortcuts_section_chat),
            content = { message?.let { showText(it) } }
        )
    }

    /**
     * showArrow controls both the trailing arrow and whether the row is clickable, so with
     * showArrow false onTap is never called.
     */
    @Composable
    fun showMenuRow(
        onTap: ActionCallback,
        modifier: Modifier = Modifier,
        showArrow: Boolean = true,
        showLabel: Boolean = false
    ) {
        val rowText = LocalizedStrings.getLocalizedString(R.string.shortcuts_section_chat)
        // then() adds clickable only when showArrow is true; an empty Modifier keeps the chain
        // unchanged otherwise.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .then(if (showArrow) Modifier.clickable(onClick = onTap) else Modifier)
                .padding(horizontal = 0.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                val glyphTint = getThemeLocals().textSecondary
                drawGlyph(IconGlyph.ThinkLine, AgentUiUtils.packIntSize(16), glyphTint)
                // showLabel picks StyledText.render limited to one line; the else branch uses
                // plain Text with no line limit.
                if (showLabel) {
                    val labelColor = getThemeLocals().textSecondary
                    StyledText.render(
                        text = rowText,
                        color = labelColor,
                        fontSize = AgentUiUtils.packIntSize(14),
                        lineHeight = AgentUiUtils.packIntSize(20),
                        maxLines = 1
                    )
                } else {
                    val labelColor = getThemeLocals().textSecondary
                    Text(
                        text = rowText,
                        color = labelColor,
                        fontSize = AgentUiUtils.packIntSize(14),
                        fontWeight = FontWeight.Normal,
                        lineHeight = AgentUiUtils.packIntSize(20)
                    )
                }
                if (showArrow) {
                    // The arrow uses textTertiary rather than the textSecondary used for the glyph
                    // and label.
                    val tint = getThemeLocals().textTertiary
                    drawGlyph(IconGlyph.ArrowRightSLine, AgentUiUtils.packIntSize(16), tint)
                }
            }
        }
    }
}
