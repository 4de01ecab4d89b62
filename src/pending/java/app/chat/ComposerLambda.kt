@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat
import app.theme.Dimens
import app.ui3.StateCallback

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.MutableState
import common.StringResources
import java.util.Arrays
import model.ActiveRequestState
import model.RequestState
import model.RetryTarget
import model.SendingPhase
import model.SheetModel
import theme.AppColors
import theme.Dimens
import theme.Theme
import widgets.LabelledFieldContent
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.ColumnScope

/**
 * One lambda class serves two composable bodies, chosen by the constructor used; each constructor
 * stores its arguments in the shared fields, and h casts them back by position.
 */
class ComposerLambda : Function3<Any?, Any?, Any?, Any?> {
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
        // Selects the retry panel branch of h; the field casts there depend on the argument order
        // of this constructor.
        this.`$$classId` = 0
    }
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
        // Selects the bottom sheet branch of h, which reads the same fields as the provider array,
        // sheet state, model, action, id set and extra state.
        this.`$$classId` = 1
    }
    val `$modifier`: Any?
    val `$retryText$delegate`: MutableState<*>
    val `$isLeader`: Boolean
    val `$onRetry`: Any?
    val `$onEnsureFollower`: Any?
    val `$sendingId`: Any?
    val `$interruptOperation`: Any?
    val `$showCancelIcon$delegate`: Any?
    val `$$classId`: Int

    /**
     * Branch 0 draws the retry text field and its two buttons in a column; any other id draws the
     * bottom sheet body inside the composition local providers.
     */
    override fun invoke(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val unit = Unit
        when (this.`$$classId`) {
            0 -> {
                val composer = composerValue as Composer
                // One value sets the column gap, the row gap and the corner radius of the field's
                // background and border.
                val spacing = 8f
                val columnArrangement = Arrangement.spacedBy((spacing).dp)
                val focusRequester = this.`$modifier` as FocusRequester
                val requestState = this.`$onRetry` as RequestState
                val labels = this.`$onEnsureFollower` as RetryPanelText
                val buttonLabel = this.`$sendingId` as String
                val onAction = this.`$interruptOperation` as Function2<Any?, Any?, Any?>
                val target = this.`$showCancelIcon$delegate` as RetryTarget
                val columnPolicy = columnMeasurePolicy(columnArrangement, Alignment.Start, composer, 6)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val modifierCompanion = Modifier
                val columnModifier = composer.materializeModifier(modifierCompanion)
                val nodeFactory = ComposeUiNode.Constructor
                // Column node setup: a new node is created while inserting, otherwise the existing
                // one is reused; then its measure policy, locals and modifier are set, and the key
                // hash only when inserting or changed.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater<Nothing>(composer).set(columnLocals, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only on insertion or when the stored hash differs, which
                // avoids a redundant update on recomposition.
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<Nothing>(composer).set(columnModifier, setModifier)
                val retryText = this.`$retryText$delegate`
                val value = retryText.value as String
                val fontSize = app.sellerel.H_2.F(14)
                val textColor = AppColors.text(composer)
                val textStyle = TextStyle(textColor, fontSize, null, 0L, null, 0, 0, 0L, null, null, 16777212)
                val sizedModifier = androidx.compose.foundation.layout.d_2.i(
                    androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), 80f, 0.0f, 2)
                val baseDimen = Dimens.base
                composer.startReplaceGroup(-1964723485)
                val backgroundColor = Theme.colors(composer).inputBackground
                composer.endReplaceGroup()
                val backgroundModifier = androidx.compose.foundation.a_2.b(sizedModifier, backgroundColor, RoundedCornerShape((spacing).dp))
                composer.startReplaceGroup(-383608502)
                val borderColor = Theme.colors(composer).inputBorder
                composer.endReplaceGroup()
                val fieldModifier = androidx.compose.ui.focus.a_2.b(
                    androidx.compose.foundation.layout.a_2.m(
                        Y9.d_2.g(backgroundModifier, 1f, borderColor, RoundedCornerShape((spacing).dp)), 12f),
                    focusRequester)
                composer.startReplaceGroup(991213890)
                val retryTextChanged = composer.changed(retryText)
                // The cached change callback is rebuilt only when the retry text state object
                // changes or nothing is remembered yet.
                var onValueChange = composer.rememberedValue()
                val empty = Composer.Empty
                if (retryTextChanged || onValueChange === empty) {
                    onValueChange = StateCallback(retryText, 28)
                    composer.updateRememberedValue(onValueChange)
                }
                val onValueChangeFn = onValueChange as Function1<Any?, Any?>
                composer.endReplaceGroup()
                val decorationBox = rememberComposableLambda(80590267, true, LabelledFieldContent(labels, 22, retryText))
                // Only the leader may edit the text; the same flag gates both buttons.
                val enabled = this.`$isLeader`
                z0.D_2.d(value, onValueChangeFn, fieldModifier, enabled, textStyle, null, null, false, 3, 0, null, null,
                    null, null, decorationBox, composer, 805306368, 196608, 32208)
                // The submitted text is trimmed, so whitespace only input leaves the submit button
                // disabled.
                val trimmed = (retryText.value as String).trim()
                val submitting: Boolean
                // Submitting is true only while an active request is in the sending phase; it
                // disables the first button and puts the submit button into its busy state.
                if (requestState is ActiveRequestState && requestState.phase() == SendingPhase) {
                    submitting = true
                } else {
                    submitting = false
                }
                val rowArrangement = Arrangement.spacedBy((spacing).dp)
                val rowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), IntrinsicSize.Min)
                val rowPolicy = rowMeasurePolicy(rowArrangement, Alignment.Top, composer, 6)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap
                val rowMaterialized = composer.materializeModifier(rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
                Updater<Nothing>(composer).set(rowLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                Updater<Nothing>(composer).set(rowMaterialized, setModifier)
                val firstContainer = AppColors.secondaryButton(composer)
                val firstContent = AppColors.onSecondaryButton(composer)
                // The first button is blocked during sending so it cannot act on a request that is
                // mid submit.
                val firstEnabled = enabled && !submitting
                composer.startReplaceGroup(313945419)
                // The first callback depends only on the action and target, so editing the text
                // does not rebuild it.
                val firstChanged = composer.changed(onAction) or composer.changedInstance(target)
                var onFirstClick = composer.rememberedValue()
                if (firstChanged || onFirstClick === empty) {
                    onFirstClick = TargetCallback(onAction, target, 1)
                    composer.updateRememberedValue(onFirstClick)
                }
                val onFirstClickFn = onFirstClick as Function0<Any?>
                composer.endReplaceGroup()
                // Layout weight rule: a weight must be greater than zero, and it is capped at
                // Float.MAX_VALUE; with 1.0 the check passes and the weight stays 1.0.
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                val firstWeight = if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE
                val firstModifier = androidx.compose.foundation.layout.d_2.b(LayoutWeightElement(firstWeight, true), 1.0f)
                val buttonMinHeight = ComposerMetrics.buttonMinHeight
                ComposerButtons.actionButton(buttonLabel, firstContainer, firstContent, false, firstEnabled, onFirstClickFn,
                    androidx.compose.foundation.layout.d_2.i(firstModifier, buttonMinHeight, 0.0f, 2), 0.0f, composer,
                    3072, 128)
                val submitLabel = StringResources.get(labels.confirmLabel, arrayOf<Any?>(), composer)
                val submitContainer = AppColors.primaryButton(composer)
                val submitContent = AppColors.onPrimaryButton(composer)
                // An empty trimmed string disables submit even for the leader.
                val submitEnabled = enabled && trimmed.length > 0
                composer.startReplaceGroup(313973676)
                // The trimmed text is a key here, so each edit remembers a new submit callback
                // that carries the latest text.
                val submitChanged = composer.changed(onAction) or composer.changedInstance(target) or composer.changed(trimmed)
                var onSubmit = composer.rememberedValue()
                if (submitChanged || onSubmit === empty) {
                    // Unlike the first button, submit passes the trimmed text along with the
                    // action and target.
                    val submitAction = TargetTextCallback(onAction, target, false, trimmed, 7)
                    composer.updateRememberedValue(submitAction)
                    onSubmit = submitAction
                }
                val onSubmitFn = onSubmit as Function0<Any?>
                composer.endReplaceGroup()
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // Both buttons use weight 1.0, so the row splits its width evenly.
                val submitWeight = if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f
                ComposerButtons.actionButton(submitLabel, submitContainer, submitContent, submitting, submitEnabled,
                    onSubmitFn,
                    androidx.compose.foundation.layout.d_2.i(
                        androidx.compose.foundation.layout.d_2.b(LayoutWeightElement(submitWeight, true), 1.0f),
                        buttonMinHeight, 0.0f, 2),
                    0.0f, composer, 0, 128)
                // Closes the row node and then the column node, in reverse order of opening.
                composer.endNode()
                composer.endNode()
                return unit
            }
            else -> {
                val scope = receiver as ColumnScope
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                // Skip check: when the scope's change bits are unknown they are computed from
                // whether the scope changed; if the masked bits show no change and the composer
                // can skip, the body is not recomposed.
                if (((if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed) and 0x13) == 18
                    && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val providers = Arrays.copyOf(this.`$modifier` as Array<ProvidedValue<*>>, 1)
                    val sheetState = this.`$onRetry` as ScrollState
                    val model = this.`$onEnsureFollower` as SheetModel
                    val action = this.`$sendingId` as Function0<Any?>
                    val ids = this.`$interruptOperation` as Set<*>
                    val extraState = this.`$showCancelIcon$delegate` as MutableState<*>
                    val retryText = this.`$retryText$delegate`
                    val isLeader = this.`$isLeader`
                    // The sheet body is a remembered composable lambda that receives all captured
                    // state, wrapped by the providers.
                    CompositionLocalProvider(providers, rememberComposableLambda(-473942795, true, BottomSheetBody(scope, retryText, sheetState, model, action, isLeader, ids, extraState)), composer, 56)
                }
                return unit
            }
        }
    }
}
