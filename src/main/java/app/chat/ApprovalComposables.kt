@file:JvmName("ApprovalComposablesKt")

package app.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The approval card's own composables that the Java restart lambdas of app.chat call (ApprovalComposablesKt).

/**
 * One option of an approval ([label]) as a button in [color] with its text in [contentColor]; the chosen option
 * ([selected]) is outlined in its text colour and drawn bold. It runs [onClick] while [enabled].
 */
@Composable
@JvmName("renderOptionButton")
fun renderOptionButton(
    label: String,
    color: Color,
    contentColor: Color,
    enabled: Boolean,
    selected: Boolean,
    onClick: ActionCallback,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = contentColor,
            disabledContainerColor = color.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = elevation),
        border = if (selected) BorderStroke(1.5.dp, contentColor) else null,
    ) {
        Text(label, fontSize = 14.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium)
    }
}

// The approval stack that FramePager restarts (and the voice history's approval queue draws).
/**
 * The pending [approvals] as a column of approval cards, each in the submission state [stateSource] gives its id. A
 * card's answer goes to [onSubmit] as the conversation's cards send it: no note proceeds once, a note refuses the
 * request with it; a refused card is then handed to [onDismiss] (a guess: the callers name it and nothing else).
 */
@Composable
@JvmName("renderApprovalStack")
fun renderApprovalStack(
    approvals: List<app.model.Approval?>,
    stateSource: (String) -> app.model.OwnerLookup,
    onSubmit: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
    onDismiss: ((app.model.Approval) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    androidx.compose.foundation.layout.Column(modifier) {
        approvals.filterNotNull().forEach { approval ->
            androidx.compose.runtime.key(approval.requestID) {
                ApprovalCard(
                    approval,
                    stateSource(approval.id),
                    { target, note ->
                        val decision = if (note == null) app.model.PermissionDecision.ProceedOnceDecision else app.model.PermissionDecision.CancelDecision
                        onSubmit(target, decision, note)
                        if (note != null) onDismiss?.invoke(target)
                    },
                    true,
                    Modifier,
                    null,
                )
            }
        }
    }
}

// One card of the approval stack, which RenderLambda restarts; its slot and inset log
// (InsetClampLogJob) are the stack's. No file holds them; written from the lambdas' arguments.
/** Where a card sits in the approval stack: in front, or behind the front card. */
enum class Scope2 { FRONT, BEHIND }

/** The approval stack's animation constants. */
object ApprovalAnimations {
    /** The easing of a card moving between slots. */
    @JvmField
    val easeCurve: androidx.compose.animation.core.Easing = androidx.compose.animation.core.FastOutSlowInEasing
}

/**
 * [approval]'s card in [slot] of the stack, lowered by [offset] dp and narrowed by it on each side (a card
 * behind shows under the front one); only an [active] card takes answers, and only while [interactive]. An answer
 * goes to [onSubmit] as [renderApprovalStack] sends it; a tap on the card's details hands the approval to
 * [onAction]. A card whose inset would leave it narrower than the screen's safe width is clamped to that width,
 * and the clamp is logged once (InsetClampLogJob). (Guess: from its arguments.)
 */
@Composable
@JvmName("renderStackItem")
fun renderStackItem(
    approval: app.model.Approval,
    slot: Scope2,
    active: Boolean,
    offset: Float,
    ownerLookup: app.model.OwnerLookup,
    onSubmit: (app.model.Approval, app.model.PermissionDecision, String?) -> Unit,
    interactive: Boolean,
    onAction: (app.model.Approval) -> Unit,
) {
    val screenWidth = androidx.compose.ui.platform.LocalConfiguration.current.screenWidthDp.toFloat()
    val safeDp = (screenWidth - 32f).coerceAtLeast(0f)
    val rawWidth = screenWidth - 2 * offset
    val width = androidx.compose.runtime.rememberUpdatedState(Dp(rawWidth))
    val clamped = rawWidth < safeDp && slot == Scope2.BEHIND
    androidx.compose.runtime.LaunchedEffect(
        approval.requestID, clamped,
        block = InsetClampLogJob(clamped, slot, safeDp, width, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
    )
    val inset = if (clamped) ((screenWidth - safeDp) / 2f).coerceAtLeast(0f) else offset.coerceAtLeast(0f)
    ApprovalCard(
        approval,
        ownerLookup,
        { target, note ->
            onSubmit(target, if (note == null) app.model.PermissionDecision.ProceedOnceDecision else app.model.PermissionDecision.CancelDecision, note)
        },
        active && interactive,
        Modifier.padding(start = inset.dp, end = inset.dp, top = offset.coerceAtLeast(0f).dp),
        { onAction(approval) },
    )
}

// The decision buttons that app.cytalio.StatefulDispatchLambda's kinds 2 and 3 restart,
// in the Java call form. Guesses from their arguments.
/**
 * [approval]'s decisions (once, always, refuse), [title] over them; each is drawn by [option], the one its
 * submission [state] names marked; usable while [enabled] and nothing is being sent. A pick goes to [onSelect].
 */
fun renderOptions(
    approval: app.model.Approval,
    state: app.model.OwnerLookup,
    enabled: Boolean,
    language: app.diagnostics.AppLanguage,
    title: String,
    onSelect: (app.model.PermissionDecision) -> Unit,
    option: (app.model.PermissionDecision, androidx.compose.runtime.Composer, Int) -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b11, changed,
    app.cytalio.StatefulDispatchLambda(approval, state, enabled, language, title, onSelect, option, changed),
) {
    androidx.compose.foundation.layout.Column(Modifier.padding(vertical = 4.dp)) {
        if (title.isNotEmpty()) Text(title, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        val decisions = listOf(
            app.model.PermissionDecision.ProceedOnceDecision,
            app.model.PermissionDecision.ProceedAlwaysDecision,
            app.model.PermissionDecision.CancelDecision,
        )
        decisions.forEach { androidx.compose.runtime.key(approval.requestID, it) { option(it, androidx.compose.runtime.currentComposer, 0) } }
    }
}

/**
 * One decision as a button labelled [label] (a custom decision's name in [language] where it has one), tagged
 * [tag], outlined while [selected]; a tap hands [decision] to [onSelect], then runs [onClick].
 */
fun renderFeedback(
    decision: app.model.PermissionDecision,
    language: app.diagnostics.AppLanguage,
    label: String,
    selected: Boolean,
    tag: String,
    onSelect: (app.model.PermissionDecision) -> Unit,
    onClick: () -> Unit,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b12, changed,
    app.cytalio.StatefulDispatchLambda(decision, language, label, selected, tag, onSelect, onClick, changed),
) {
    val text = (decision as? app.model.PermissionDecision.Custom)?.localizedNames?.get(language.toLocale().toLanguageTag()) ?: label
    Button(
        onClick = { onSelect(decision); onClick() },
        modifier = Modifier.padding(vertical = 2.dp).testTag(tag),
        shape = RoundedCornerShape(8.dp),
        border = if (selected) BorderStroke(1.5.dp, androidx.compose.material3.MaterialTheme.colorScheme.onPrimary) else null,
    ) { Text(text, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium) }
}

// ---- app.cytalio.DeferredActionTask kind 5 draws it; a guess from its arguments ----
/** The approval's submission: its title, then the section [submit] draws for it, dimmed while not [enabled]. */
@androidx.compose.runtime.Composable
fun renderSubmissionSection(approval: app.model.Approval, owner: app.model.OwnerLookup, submit: @androidx.compose.runtime.Composable (Any) -> Unit, enabled: Boolean, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier) {
    val colors = app.ui.getThemeLocals()
    androidx.compose.foundation.layout.Column(modifier) {
        approval.title?.let { androidx.compose.material3.Text(it, color = if (enabled) colors.textPrimary else colors.textTertiary) }
        submit(approval)
    }
}
