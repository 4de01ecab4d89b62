package app.chat

import androidx.compose.ui.unit.sp

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.AskUserPrompt
import app.ui.IconGlyph

/** The ask-user questionnaire's shared pieces. */
object AskUserComposables {
    /** The questionnaire's icon: on its step button and in its scroll log line. */
    @JvmField
    val questionnaireIcon: IconGlyph = IconGlyph.QuestionnaireLine

    /**
     * Shows question [page] of [prompt], kept within its questions (its callers step by one and clamp nothing);
     * [pageState] is left as it is (what it holds is not known here).
     */
    @JvmStatic
    fun navigateToPage(page: Int, pageState: MutableState<*>, counter: MutableIntState, prompt: AskUserPrompt) {
        if (prompt.questions.isEmpty()) return
        counter.intValue = page.coerceIn(0, prompt.questions.lastIndex)
    }

    /** A step's icon button (ArtifactActionRunner's kind 1): [icon] in the primary text colour, dimmed and inert unless [enabled]. */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun ActionIcon(icon: IconGlyph, enabled: Boolean, onClick: () -> Unit) {
        val colors = app.ui.getThemeLocals()
        androidx.compose.material3.IconButton(onClick = onClick, enabled = enabled) {
            app.ui.drawGlyph(
                icon,
                (20f).sp,
                if (enabled) colors.textPrimary else colors.textSecondary,
                androidx.compose.ui.Modifier,
            )
        }
    }
}
