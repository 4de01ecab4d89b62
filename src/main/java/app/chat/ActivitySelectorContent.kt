/*
 * Draws one selector row as a glyph sized 15 scaled sp and a label at 12 scaled sp in medium
 * weight. Kind 0 uses the message glyph with the research-steps string. Every other kind uses the
 * group glyph with the worked-for string.
 */
package app.chat
import app.diagnostics.LocalizedStrings

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.model.ConversationTurnActivity
import app.theme.scaledSp
import app.ui.drawGlyph
import app.ui.IconGlyph
import androidx.compose.ui.text.font.FontWeight

/**
 * Row content of the activity selector: kind 0 shows the pending-agent
 * count, any other kind the done-agent count.
 */
@Composable
private fun ActivitySelectorContent(
    selection: ConversationTurnActivity,
    kind: Int,
) {
        // Captured once so both branches pass the same composer into the string lookup.
        val composer = currentComposer
        when (kind) {
            0 -> {
                    // The glyph tint follows the ambient content color, so the row takes its
                    // container's color.
                    drawGlyph(
                        IconGlyph.Message3Line, 15.scaledSp, LocalContentColor.current,
                    )
                    Text(
                        LocalizedStrings.getLocalizedString(
                            R.string.research_steps, arrayOf<Any>(selection.pendingAgents.size), composer,
                        ),
                        fontSize = 12.scaledSp, fontWeight = FontWeight.Medium,
                    )
            }
            else -> {
                    drawGlyph(
                        IconGlyph.GroupLine, 15.scaledSp, LocalContentColor.current,
                    )
                    // The count goes into a one-element array as the only format argument.
                    Text(
                        LocalizedStrings.getLocalizedString(
                            R.string.worked_for, arrayOf<Any>(selection.doneAgents.size), composer,
                        ),
                        fontSize = 12.scaledSp, fontWeight = FontWeight.Medium,
                    )
            }
        }
}
