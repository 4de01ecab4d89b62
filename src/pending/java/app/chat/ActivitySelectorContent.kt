package app.chat
import app.diagnostics.LocalizedStrings

import androidx.compose.runtime.Composer
import app.model.ConversationTurnActivity
import app.theme.scaled
import app.ui.drawGlyph
import app.ui.IconGlyph
import kotlin.jvm.functions.Function3
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/**
 * Row content of the activity selector: kind 0 shows the pending-agent
 * count, any other kind the done-agent count.
 */
private class ActivitySelectorContent(
    private val selection: ConversationTurnActivity,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns Unit in every branch. The kind picks which agent list from selection is counted.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        when (kind) {
            0 -> {
                // The changed bits equal 16 only when no argument changed, so a skipping composer
                // reuses the previous output.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    drawGlyph(
                        IconGlyph.Message3Line, scaled(15), (composer.consume(K0.v_2.a) as Color).a, null,
                        composer, 54, 8,
                    )
                    // The count is read at composition time and passed as the only format argument
                    // of research_steps.
                    K0.V0_2.b(
                        LocalizedStrings.getLocalizedString(
                            R.string.research_steps, arrayOf<Any>(selection.pendingAgents.size), composer,
                        ),
                        null, 0L, scaled(12), null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 199680, 0, 131030,
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    drawGlyph(
                        IconGlyph.GroupLine, scaled(15), (composer.consume(K0.v_2.a) as Color).a, null,
                        composer, 54, 8,
                    )
                    // Same layout as kind 0, but with the group icon and the done-agent count
                    // formatted into worked_for.
                    K0.V0_2.b(
                        LocalizedStrings.getLocalizedString(
                            R.string.worked_for, arrayOf<Any>(selection.doneAgents.size), composer,
                        ),
                        null, 0L, scaled(12), null, FontWeight.Medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 199680, 0, 131030,
                    )
                }
            }
        }
        return Unit
    }
}
