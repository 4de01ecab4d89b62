package app.chat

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

/**
 * One lambda class serves two composable bodies, chosen by the constructor used; each constructor
 * stores its arguments in the shared fields, and h casts them back by position.
 */
class ComposerLambda : jc.o_2 {
    constructor(
        focusRequester: f1.r_2,
        retryText: MutableState<*>,
        isLeader: Boolean,
        requestState: RequestState,
        labels: RetryPanelText,
        buttonLabel: String,
        onAction: jc.n_2,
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
        providers: Array<O0.q0_2>,
        retryText: MutableState<*>,
        sheetState: j0.y0_2,
        model: SheetModel,
        action: jc.a_2,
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
    override fun h(receiver: Any?, composerValue: Any?, changedValue: Any?): Any? {
        val unit = Unit
        when (this.`$$classId`) {
            0 -> {
                val composer = composerValue as O0.p_2
                // One value sets the column gap, the row gap and the corner radius of the field's
                // background and border.
                val spacing = 8f
                val columnArrangement = r0.i_2.i(spacing)
                val focusRequester = this.`$modifier` as f1.r_2
                val requestState = this.`$onRetry` as RequestState
                val labels = this.`$onEnsureFollower` as RetryPanelText
                val buttonLabel = this.`$sendingId` as String
                val onAction = this.`$interruptOperation` as jc.n_2
                val target = this.`$showCancelIcon$delegate` as RetryTarget
                val columnPolicy = r0.u_2.a(columnArrangement, a1.c_2.m, composer, 6)
                val columnKeyHash = composer.P
                val columnLocals = composer.m()
                val modifierCompanion = a1.o_2.a
                val columnModifier = a1.a_2.c(composer, modifierCompanion)
                val nodeFactory = z1.j.b
                // Column node setup: a new node is created while inserting, otherwise the existing
                // one is reused; then its measure policy, locals and modifier are set, and the key
                // hash only when inserting or changed.
                composer.i0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.s0()
                }
                val setMeasurePolicy = z1.j.f
                O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
                val setLocals = z1.j.e
                O0.b_2.H(composer, columnLocals, setLocals)
                val setKeyHash = z1.j.g
                // The key hash is written only on insertion or when the stored hash differs, which
                // avoids a redundant update on recomposition.
                if (composer.O || composer.Q() != columnKeyHash) {
                    androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                val setModifier = z1.j.d
                O0.b_2.H(composer, columnModifier, setModifier)
                val retryText = this.`$retryText$delegate`
                val value = retryText.value as String
                val fontSize = app.sellerel.H_2.F(14)
                val textColor = AppColors.text(composer)
                val textStyle = K1.S_2(textColor, fontSize, null, 0L, null, 0, 0, 0L, null, null, 16777212)
                val sizedModifier = androidx.compose.foundation.layout.d_2.i(
                    androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), 80f, 0.0f, 2)
                val baseDimen = Dimens.base
                composer.e0(-1964723485)
                val backgroundColor = Theme.colors(composer).inputBackground
                composer.q(false)
                val backgroundModifier = androidx.compose.foundation.a_2.b(sizedModifier, backgroundColor, y0.e_2.b(spacing))
                composer.e0(-383608502)
                val borderColor = Theme.colors(composer).inputBorder
                composer.q(false)
                val fieldModifier = androidx.compose.ui.focus.a_2.b(
                    androidx.compose.foundation.layout.a_2.m(
                        Y9.d_2.g(backgroundModifier, 1f, borderColor, y0.e_2.b(spacing)), 12f),
                    focusRequester)
                composer.e0(991213890)
                val retryTextChanged = composer.g(retryText)
                // The cached change callback is rebuilt only when the retry text state object
                // changes or nothing is remembered yet.
                var onValueChange = composer.Q()
                val empty = O0.k_2.a
                if (retryTextChanged || onValueChange === empty) {
                    onValueChange = StateCallback(retryText, 28)
                    composer.p0(onValueChange)
                }
                val onValueChangeFn = onValueChange as jc.k_2
                composer.q(false)
                val decorationBox = W0.e_2.e(80590267, composer, LabelledFieldContent(labels, 22, retryText))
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
                val rowArrangement = r0.i_2.i(spacing)
                val rowModifier = androidx.compose.foundation.layout.a_2.g(
                    androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), r0.X_2.Min)
                val rowPolicy = r0.k0_2.a(rowArrangement, a1.c_2.j, composer, 6)
                val rowKeyHash = composer.P
                val rowLocals = composer.m()
                val rowMaterialized = a1.a_2.c(composer, rowModifier)
                composer.i0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.s0()
                }
                O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
                O0.b_2.H(composer, rowLocals, setLocals)
                if (composer.O || composer.Q() != rowKeyHash) {
                    androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
                }
                O0.b_2.H(composer, rowMaterialized, setModifier)
                val firstContainer = AppColors.secondaryButton(composer)
                val firstContent = AppColors.onSecondaryButton(composer)
                // The first button is blocked during sending so it cannot act on a request that is
                // mid submit.
                val firstEnabled = enabled && !submitting
                composer.e0(313945419)
                // The first callback depends only on the action and target, so editing the text
                // does not rebuild it.
                val firstChanged = composer.g(onAction) or composer.i(target)
                var onFirstClick = composer.Q()
                if (firstChanged || onFirstClick === empty) {
                    onFirstClick = TargetCallback(onAction, target, 1)
                    composer.p0(onFirstClick)
                }
                val onFirstClickFn = onFirstClick as jc.a_2
                composer.q(false)
                // Layout weight rule: a weight must be greater than zero, and it is capped at
                // Float.MAX_VALUE; with 1.0 the check passes and the weight stays 1.0.
                if (!(1.0f > 0.0)) {
                    s0.a_2.a("invalid weight; must be greater than zero")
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
                composer.e0(313973676)
                // The trimmed text is a key here, so each edit remembers a new submit callback
                // that carries the latest text.
                val submitChanged = composer.g(onAction) or composer.i(target) or composer.g(trimmed)
                var onSubmit = composer.Q()
                if (submitChanged || onSubmit === empty) {
                    // Unlike the first button, submit passes the trimmed text along with the
                    // action and target.
                    val submitAction = TargetTextCallback(onAction, target, false, trimmed, 7)
                    composer.p0(submitAction)
                    onSubmit = submitAction
                }
                val onSubmitFn = onSubmit as jc.a_2
                composer.q(false)
                if (!(1.0f > 0.0)) {
                    s0.a_2.a("invalid weight; must be greater than zero")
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
                composer.q(true)
                composer.q(true)
                return unit
            }
            else -> {
                val scope = receiver as r0.w_2
                val composer = composerValue as O0.p_2
                val changed = (changedValue as Number).toInt()
                // Skip check: when the scope's change bits are unknown they are computed from
                // whether the scope changed; if the masked bits show no change and the composer
                // can skip, the body is not recomposed.
                if (((if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed) and 0x13) == 18
                    && composer.E()) {
                    composer.Y()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val providers = Arrays.copyOf(this.`$modifier` as Array<O0.q0_2>, 1)
                    val sheetState = this.`$onRetry` as j0.y0_2
                    val model = this.`$onEnsureFollower` as SheetModel
                    val action = this.`$sendingId` as jc.a_2
                    val ids = this.`$interruptOperation` as Set<*>
                    val extraState = this.`$showCancelIcon$delegate` as MutableState<*>
                    val retryText = this.`$retryText$delegate`
                    val isLeader = this.`$isLeader`
                    // The sheet body is a remembered composable lambda that receives all captured
                    // state, wrapped by the providers.
                    O0.b_2.b(providers, W0.e_2.e(-473942795, composer,
                        BottomSheetBody(scope, retryText, sheetState, model, action, isLeader, ids, extraState)),
                        composer, 56)
                }
                return unit
            }
        }
    }
}
