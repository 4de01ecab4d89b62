/*
 * Renders one of two composable bodies from values captured at construction. Kind 0 draws a retry
 * panel: an editable text field above a row with an action button and a submit button. Kind 1
 * wraps a bottom sheet body in stored composition locals. The same untyped fields hold different
 * types for each kind, so each body casts them back to what its constructor stored.
 */
package app.chat
import app.theme.Dimens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.MutableState
import common.StringResources
import model.ActiveRequestState
import model.RequestState
import model.RetryTarget
import model.SendingPhase
import theme.AppColors
import theme.Theme
import widgets.LabelledFieldContent
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import java.util.Arrays
import model.SheetModel

/**
 * One lambda class serves two composable bodies, chosen by the constructor used; each constructor
 * stores its arguments in the shared fields, and h casts them back by position.
 * (kind 0, the retry panel, in its @Composable form; kind 1, likewise.)
 */
class ComposerLambda : (Any?, Any?, Any?) -> Any? {
    /**
     * Kind 0 slots: focus requester in $modifier, request state in $onRetry, labels in
     * $onEnsureFollower, button label in $sendingId, action in $interruptOperation, target in
     * $showCancelIcon$delegate; RetryPanel reads exactly these slots.
     */
    constructor(
        focusRequester: FocusRequester,
        retryText: MutableState<*>,
        isLeader: Boolean,
        requestState: RequestState,
        labels: RetryPanelText,
        buttonLabel: String,
        onAction: Function2<Any?, Any?, Any?>,
        target: RetryTarget,
    ) {
        this.`$modifier` = focusRequester
        this.`$retryText$delegate` = retryText
        this.`$isLeader` = isLeader
        this.`$onRetry` = requestState
        this.`$onEnsureFollower` = labels
        this.`$sendingId` = buttonLabel
        this.`$interruptOperation` = onAction
        this.`$showCancelIcon$delegate` = target
        // Zero sends invoke to RetryPanel; any other value goes to SheetBody.
        this.`$$classId` = 0
    }
    /**
     * Kind 1 reuses the same slots for other types, for example the providers in $modifier and the
     * scroll state in $onRetry, which SheetBody casts back.
     */
    constructor(
        providers: Array<ProvidedValue<*>>,
        retryText: MutableState<*>,
        sheetState: ScrollState,
        model: SheetModel,
        action: Function0<Any?>,
        isLeader: Boolean,
        ids: Set<*>,
        extraState: MutableState<*>,
    ) {
        this.`$modifier` = providers
        this.`$retryText$delegate` = retryText
        this.`$onRetry` = sheetState
        this.`$onEnsureFollower` = model
        this.`$sendingId` = action
        this.`$isLeader` = isLeader
        this.`$interruptOperation` = ids
        this.`$showCancelIcon$delegate` = extraState
        this.`$$classId` = 1
    }
    /**
     * Holds a FocusRequester for kind 0 and an Array<ProvidedValue<*>> for kind 1.
     */
    val `$modifier`: Any?
    val `$retryText$delegate`: MutableState<*>
    /**
     * In kind 0 this enables the text field and both buttons; in kind 1 it is passed through to
     * BottomSheetBody.
     */
    val `$isLeader`: Boolean
    /**
     * Holds the RequestState for kind 0, which decides whether a send is in progress, and the
     * ScrollState for kind 1.
     */
    val `$onRetry`: Any?
    val `$onEnsureFollower`: Any?
    val `$sendingId`: Any?
    val `$interruptOperation`: Any?
    val `$showCancelIcon$delegate`: Any?
    val `$$classId`: Int

    /**
     * The receiver is handed to the body as its scope; kind 1 casts it to ColumnScope, so callers
     * of that kind must pass one, while kind 0 ignores it.
     */
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val unit = Unit
        // The panel runs in its @Composable form with the composer the caller hands in.
        val panel: @Composable (Any?) -> Unit = { scope -> if (`$$classId` == 0) RetryPanel() else SheetBody(scope as ColumnScope) }
        (panel as (Any?, Any?, Any?) -> Any?)(receiver, composerValue, changedValue)
        return unit
    }

    /**
     * Spreads a copy of the stored providers into CompositionLocalProvider, so BottomSheetBody and
     * everything it composes read those local values.
     */
    @Composable
    private fun SheetBody(scope: ColumnScope) {
                    @Suppress("UNCHECKED_CAST")
                    val providers = (this.`$modifier` as Array<ProvidedValue<*>>).let { Arrays.copyOf(it, it.size) }
                    val sheetState = this.`$onRetry` as ScrollState
                    val model = this.`$onEnsureFollower` as SheetModel
                    val action = this.`$sendingId` as Function0<Any?>
                    val ids = this.`$interruptOperation` as Set<*>
                    val extraState = this.`$showCancelIcon$delegate` as MutableState<*>
                    val retryText = this.`$retryText$delegate`
                    val isLeader = this.`$isLeader`
                    CompositionLocalProvider(*providers) { BottomSheetBody(scope, retryText, sheetState, model, action, isLeader, ids, extraState).Content() }
    }

    /**
     * Every field read here is cast to its kind 0 type, so this must only run for instances built
     * by the first constructor.
     */
    @Composable
    private fun RetryPanel() {
                // The same 8 sets the column gap, the row gap and the corner radius of both the
                // field background and its border.
                val spacing = 8f
                val columnArrangement = Arrangement.spacedBy((spacing).dp)
                val focusRequester = this.`$modifier` as FocusRequester
                val requestState = this.`$onRetry` as RequestState
                val labels = this.`$onEnsureFollower` as RetryPanelText
                val buttonLabel = this.`$sendingId` as String
                val onAction = this.`$interruptOperation` as Function2<Any?, Any?, Any?>
                val target = this.`$showCancelIcon$delegate` as RetryTarget
                val modifierCompanion = Modifier
              Column(modifierCompanion, columnArrangement, Alignment.Start) {
                val retryText = this@ComposerLambda.`$retryText$delegate`
                // Reading the state's value during composition makes the panel recompose on each
                // edit; the state must hold a String or the cast fails.
                val value = retryText.value as String
                val fontSize = 14.sp
                val textColor = AppColors.text()
                val textStyle = TextStyle(color = textColor, fontSize = fontSize)
                val sizedModifier = modifierCompanion.fillMaxWidth(1.0f).heightIn(min = 80.dp)
                val baseDimen = Dimens.base
                val backgroundColor = Theme.colors().inputBackground
                val backgroundModifier = sizedModifier.background(backgroundColor, RoundedCornerShape((spacing).dp))
                val borderColor = Theme.colors().inputBorder
                // Order matters: background and border are drawn on the outer box, and the 12dp
                // padding after them insets the text from the border.
                val fieldModifier = backgroundModifier.border(1.dp, borderColor, RoundedCornerShape((spacing).dp))
                    .padding(12.dp).focusRequester(focusRequester)
                // Keyed on the state object, so the same callback survives recompositions and
                // writes each new text straight back into retryText.
                val onValueChangeFn = remember(retryText) { { text: String -> (retryText as MutableState<String>).value = text } }
                val decorationBox = LabelledFieldContent(labels, 22, retryText)
                val enabled = this@ComposerLambda.`$isLeader`
                // Editing is disabled for non-leaders, and the field shows at most three lines.
                BasicTextField(value, onValueChangeFn, fieldModifier, enabled, textStyle = textStyle, maxLines = 3,
                    decorationBox = { inner -> decorationBox.Content(inner) })
                // Whitespace-only text trims to empty, so "  " gives length 0 and leaves submit
                // disabled.
                val trimmed = (retryText.value as String).trim()
                val submitting: Boolean
                // Only an ActiveRequestState whose phase is SendingPhase counts as submitting;
                // every other state or phase leaves it false.
                if (requestState is ActiveRequestState && requestState.phase() == SendingPhase) {
                    submitting = true
                } else {
                    submitting = false
                }
                val rowArrangement = Arrangement.spacedBy((spacing).dp)
                val rowModifier = modifierCompanion.fillMaxWidth(1.0f).height(IntrinsicSize.Min)
              Row(rowModifier, rowArrangement, Alignment.Top) {
                val firstContainer = AppColors.secondaryButton()
                val firstContent = AppColors.onSecondaryButton()
                val firstEnabled = enabled && !submitting
                // Keyed on onAction and target, so this callback is rebuilt only when one of them
                // changes, not on text edits.
                val onFirstClickFn = remember(onAction, target) { TargetCallback(onAction, target, 1) }
                val buttonMinHeight = ComposerMetrics.buttonMinHeight
                // Passes false where the submit button passes submitting, so this button never
                // gets the in-progress flag.
                ComposerButtons.actionButton(buttonLabel, firstContainer, firstContent, false, firstEnabled, onFirstClickFn,
                    Modifier.weight(1.0f).heightIn(min = buttonMinHeight.dp))
                // The submit label comes from labels.confirmLabel with no format arguments.
                val submitLabel = StringResources.get(labels.confirmLabel, arrayOf<Any?>())
                val submitContainer = AppColors.primaryButton()
                val submitContent = AppColors.onPrimaryButton()
                // Submit does not check submitting here; that state reaches the button as its own
                // argument instead.
                val submitEnabled = enabled && trimmed.length > 0
                // The trimmed text is a key here, so each edit remembers a new submit callback
                // that carries the latest text.
                    // Unlike the first button, submit passes the trimmed text along with the
                    // action and target.
                val onSubmitFn = remember(onAction, target, trimmed) { TargetTextCallback(onAction, target, false, trimmed, 7) }
                ComposerButtons.actionButton(submitLabel, submitContainer, submitContent, submitting, submitEnabled,
                    onSubmitFn,
                    Modifier.weight(1.0f).heightIn(min = buttonMinHeight.dp))
              }
              }
    }
}
