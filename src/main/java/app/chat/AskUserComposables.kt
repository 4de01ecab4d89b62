package app.chat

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

    /**
     * A questionnaire answer shown as a labelled field (ItemLambda's restart): the label [label] over [value] in
     * [style], the value cut at [maxLines] lines.
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun LabeledTextField(
        label: String,
        style: androidx.compose.ui.text.TextStyle,
        value: String,
        maxLines: Int,
        modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    ) {
        androidx.compose.foundation.layout.Column(modifier) {
            androidx.compose.material3.Text(label, style = style.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Medium))
            androidx.compose.material3.Text(
                value,
                style = style,
                maxLines = maxLines.coerceAtLeast(1),
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            )
        }
    }
}
