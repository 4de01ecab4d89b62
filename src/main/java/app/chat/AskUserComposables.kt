package app.chat

import androidx.compose.ui.unit.sp

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import app.ui.IconGlyph
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.QuestionOption
import app.ui.AppTheme

/** The ask-user questionnaire's shared pieces. */
object AskUserComposables {
    /** The questionnaire's icon: on its step button and in its scroll log line. */
    @JvmField
    val questionnaireIcon: IconGlyph = IconGlyph.QuestionnaireLine

    /** A questionnaire's body text: 15 sp on 22 sp lines, as its option rows (the sign-in fields' placeholders read it too). */
    @JvmField
    val bodyTextStyle: androidx.compose.ui.text.TextStyle =
        androidx.compose.ui.text.TextStyle(fontSize = 15.sp, lineHeight = 22.sp)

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
     * One option of a question: its number ([index] from 0, shown from 1), its label (with [showLabel]) and its
     * description; a disabled row is dimmed.
     */
    @Composable
    @JvmStatic
    fun OptionRow(item: QuestionOption, index: Int, enabled: Boolean, modifier: Modifier = Modifier, showLabel: Boolean = true) {
        Row(
            modifier = modifier.fillMaxWidth().alpha(if (enabled) 1f else 0.4f).padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text("${index + 1}.", color = AppTheme.colors.textSecondary, fontSize = 15.sp)
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                if (showLabel) {
                    Text(item.label, color = AppTheme.colors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                }
                if (item.description.isNotBlank()) {
                    Text(item.description, color = AppTheme.colors.textTertiary, fontSize = 13.sp)
                }
            }
        }
    }

    /**
     * One tap on the questionnaire's pager ([action]: "previous_page", "next_page"): while the input guard holds
     * ([localSubmitPending], or a reason of [guardState] still active at [clock]'s now) the tap is dropped; else
     * [apply] changes the page. Either way a line is logged with the request, the page ([counter]) and the last
     * pointer ([lastPointer]).
     */
    @JvmStatic
    fun logInputAction(
        clock: () -> Long,
        prompt: AskUserPrompt,
        localSubmitPending: Boolean,
        guardState: MutableState<*>,
        lastPointer: MutableState<*>,
        counter: MutableIntState,
        pageState: MutableState<*>,
        action: String,
        apply: () -> Unit,
    ) {
        val decision = if (localSubmitPending) {
            AskUserInputGuardDecision(true, ResumeReason.LOCAL_SUBMIT_PENDING)
        } else {
            (guardState.value as AskUserInputGuardState).selectActiveReason(clock())
        }
        val page = counter.intValue
        if (decision.isBlocked) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "ask_user_input_blocked requestID=${prompt.requestID} page=$page action=$action reason=${decision.reason} pointer=${lastPointer.value}", null)
            return
        }
        apply()
        AppLogger.log(LogLevel.INFO, "Alnevio.State", "ask_user_input_action requestID=${prompt.requestID} page=$page action=$action to=${counter.intValue} pointer=${lastPointer.value}", null)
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

    /**
     * The questionnaire's pager (LabeledContent's kind 2): question [page] (from 0) of [pageCount] between its back
     * and forward buttons ([onPrevious], [onNext]), each inert at its end or while not [enabled].
     */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun PageStepper(page: Int, pageCount: Int, enabled: Boolean, onPrevious: () -> Unit, onNext: () -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ActionIcon(IconGlyph.ArrowLeftSLine, enabled && page > 0, onPrevious)
            Text("${page + 1}/$pageCount", color = AppTheme.colors.textSecondary, fontSize = 13.sp)
            ActionIcon(IconGlyph.ArrowRightSLine, enabled && page < pageCount - 1, onNext)
        }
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

    // ---- chat J (session 34): the options' container, as ListPatchAction's first kind restarts it ----

    /** The ask-user prompt's [items] in one column, each on its own line. */
    @JvmStatic
    @Composable
    fun ThemedContainer(items: List<*>) {
        androidx.compose.foundation.layout.Column(
            androidx.compose.ui.Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            items.forEach { item -> Text(item.toString(), androidx.compose.ui.Modifier.padding(vertical = 4.dp)) }
        }
    }
}
