package app.chat

import androidx.compose.ui.unit.sp

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.QuestionOption
import app.ui.AppTheme

/** The ask-user questionnaire's shared pieces. */
object AskUserComposables {
    // ---- app.chat.ui.DispatchLambda's kind 12, in the Java call form ----
    /** A questionnaire section's [label], small and muted. (Guess: from its name.) */
    @JvmStatic
    fun SectionLabel(changed: Int, composer: androidx.compose.runtime.Composer, label: String) =
        app.navigation.restartGroup(composer, 0x7f1a0316, changed, app.chat.ui.DispatchLambda(label, changed, 12)) {
            androidx.compose.material3.Text(
                label,
                color = app.ui.getThemeLocals().textSecondary,
                fontSize = androidx.compose.ui.unit.TextUnit(13f, androidx.compose.ui.unit.TextUnitType.Sp),
            )
        }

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
        apply: () -> Any?,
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

    // ---- The options' container, as ListPatchAction's first kind restarts it ----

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

    // ---- The text answer field, as TextAnswerFieldLambda restarts it ----

    /**
     * A question's typed answer: [label] over a field holding [text] (edited through [onTextChange]) with
     * [placeholder], outlined in the accent colour while [selected]; [icon] (when given and [showSubmit]) sends the
     * answer through [onSubmit]; focus changes go to [onFocusChange]. Inert unless [enabled]. (Guess from the restart
     * lambda's fields: no body anywhere.)
     */
    @JvmStatic
    fun TextAnswerField(
        text: String,
        label: String,
        onTextChange: (String) -> Unit,
        enabled: Boolean,
        placeholder: String,
        selected: Boolean,
        showSubmit: Boolean,
        onSubmit: () -> Unit,
        icon: InputIcon?,
        onFocusChange: (Boolean) -> Unit,
        modifier: Modifier?,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
        defaults: Int,
    ) {
        // The restart lambda's form (composer, changed flags and the defaults mask last): bit 10 leaves the modifier out.
        val fieldModifier = if (defaults and 1024 != 0 || modifier == null) Modifier else modifier
        app.navigation.restart(composer, changed) {
            TextAnswerFieldContent(text, label, onTextChange, enabled, placeholder, selected, showSubmit, onSubmit, icon, onFocusChange, fieldModifier)
        }
    }

    @Composable
    private fun TextAnswerFieldContent(
        text: String,
        label: String,
        onTextChange: (String) -> Unit,
        enabled: Boolean,
        placeholder: String,
        selected: Boolean,
        showSubmit: Boolean,
        onSubmit: () -> Unit,
        icon: InputIcon?,
        onFocusChange: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        val colors = app.ui.getThemeLocals()
        Column(modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            if (label.isNotEmpty()) Text(label, style = bodyTextStyle.copy(fontWeight = FontWeight.Medium))
            androidx.compose.material3.OutlinedTextField(
                value = text,
                onValueChange = onTextChange,
                enabled = enabled,
                placeholder = { Text(placeholder, style = bodyTextStyle) },
                textStyle = bodyTextStyle,
                trailingIcon = if (icon != null && showSubmit) {
                    { ActionIcon(icon.glyph, enabled && text.isNotBlank(), onSubmit) }
                } else {
                    null
                },
                colors = androidx.compose.material3.OutlinedTextFieldDefaults.colors(
                    unfocusedBorderColor = if (selected) colors.accent else colors.border,
                ),
                modifier = Modifier.fillMaxWidth()
                    .onFocusChanged { onFocusChange(it.isFocused) },
            )
        }
    }

    // ---- The questionnaire's answer steps (AskUserCallbackLambda, DeferredBlockAction,
    // SessionGroupAction). Guesses from the frames (no body anywhere): a question's answer is the first non-blank of
    // its page's entries in the four answer maps the frames hand on (a set of options joined), a skipped question
    // (in the skipped set) has none; answering moves to the next question, and the last one submits. ----

    private fun entryText(value: Any?): String? = when (value) {
        is Set<*> -> value.filterNotNull().joinToString(", ").takeIf { it.isNotBlank() }
        null -> null
        else -> value.toString().takeIf { it.isNotBlank() }
    }

    /** The answers by question id, in the prompt's order; skipped questions and questions without one left out. */
    @JvmStatic
    fun collectAnswers(
        prompt: AskUserPrompt,
        first: SnapshotStateMap<Any?, Any?>,
        second: SnapshotStateMap<Any?, Any?>,
        third: SnapshotStateMap<Any?, Any?>,
        fourth: SnapshotStateMap<Any?, Any?>,
        skipped: Set<*>,
    ): LinkedHashMap<String, String> {
        val answers = LinkedHashMap<String, String>()
        prompt.questions.forEachIndexed { page, question ->
            if (page in skipped) return@forEachIndexed
            val answer = listOf(first, second, third, fourth).firstNotNullOfOrNull { entryText(it[page]) }
            if (answer != null) answers[question.id] = answer
        }
        return answers
    }

    /** Before the last question, moves on to the next; on the last, marks the submit pending and sends [answers]. */
    @JvmStatic
    fun dispatchSubmit(
        pageCount: Int,
        prompt: AskUserPrompt,
        onAnswer: (String, Map<String, String>) -> Unit,
        page: MutableIntState,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        answers: LinkedHashMap<String, String>,
    ) {
        val last = minOf(pageCount, prompt.questions.size) - 1
        if (page.intValue < last) {
            page.intValue += 1
            return
        }
        error.value = null
        pending.value = true
        onAnswer(prompt.requestID, answers)
    }

    /** Question [page] is answered again: it leaves the skipped set. */
    @JvmStatic
    fun unskipQuestion(skipped: MutableState<Set<Int>>, page: Int) {
        if (page in skipped.value) skipped.value = skipped.value - page
    }

    /** An option of question [page] was picked: the question counts as answered (it leaves the skipped set). */
    @JvmStatic
    fun recordAnswerIndex(skipped: MutableState<Set<Int>>, page: Int) = unskipQuestion(skipped, page)

    /** A single-select pick (already stored): the questionnaire moves on, or submits on the last question. */
    @JvmStatic
    fun toggleSingleSelectAnswer(
        enabled: Boolean,
        prompt: AskUserPrompt,
        drafts: SnapshotStateMap<Any?, Any?>,
        answers: SnapshotStateMap<Any?, Any?>,
        selectedOptions: SnapshotStateMap<Any?, Any?>,
        customAnswers: SnapshotStateMap<Any?, Any?>,
        skipped: MutableState<Set<Int>>,
        page: MutableIntState,
        pageCount: Int,
        onAnswer: (String, Map<String, String>) -> Unit,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        option: String,
    ) {
        if (!enabled || option.isBlank()) return
        val collected = collectAnswers(prompt, answers, selectedOptions, customAnswers, drafts, skipped.value)
        dispatchSubmit(pageCount, prompt, onAnswer, page, pending, error, collected)
    }

    /** A blank typed answer: question [page] is skipped (its entries cleared), and the questionnaire moves on. */
    @JvmStatic
    fun clearAnswersForPage(
        enabled: Boolean,
        first: SnapshotStateMap<Any?, Any?>,
        second: SnapshotStateMap<Any?, Any?>,
        third: SnapshotStateMap<Any?, Any?>,
        fourth: SnapshotStateMap<Any?, Any?>,
        page: MutableIntState,
        skipped: MutableState<Set<Int>>,
        prompt: AskUserPrompt,
        pageCount: Int,
        onAnswer: (String, Map<String, String>) -> Unit,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
    ) {
        if (!enabled) return
        val index = page.intValue
        listOf(first, second, third, fourth).forEach { it.remove(index) }
        skipped.value = skipped.value + index
        val collected = collectAnswers(prompt, first, second, third, fourth, skipped.value)
        dispatchSubmit(pageCount, prompt, onAnswer, page, pending, error, collected)
    }

    /** A typed answer [text] for question [page]: stored as its answer, and the questionnaire moves on. */
    @JvmStatic
    fun submitCustomText(
        enabled: Boolean,
        prompt: AskUserPrompt,
        first: SnapshotStateMap<Any?, Any?>,
        second: SnapshotStateMap<Any?, Any?>,
        third: SnapshotStateMap<Any?, Any?>,
        fourth: SnapshotStateMap<Any?, Any?>,
        skipped: MutableState<Set<Int>>,
        page: MutableIntState,
        pageCount: Int,
        onAnswer: (String, Map<String, String>) -> Unit,
        pending: MutableState<Any?>,
        error: MutableState<Any?>,
        text: String,
    ) {
        if (!enabled) return
        first[page.intValue] = text
        val collected = collectAnswers(prompt, first, second, third, fourth, skipped.value)
        dispatchSubmit(pageCount, prompt, onAnswer, page, pending, error, collected)
    }
}
