@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.auth2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.auth3.SsoProvider
import common.AppTheme
import common.StateUpdateCallback
import common.StateWriteAction
import app.ui.DeferredAction
import feedback.FeedbackHost
import feedback.FeedbackLocals
import strings.StringResources
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.ScrollState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy

/**
 * Content of the BoxWithConstraints in the login page.
 */
class BoxWithConstraintsContent(
    val `$density`: Density,
    val `$showKeyboard`: Boolean,
    val `$googleServicesReady`: Boolean,
    val `$state`: ScrollState,
    val `$loginUiState`: LoginUiState2,
    val `$onSwitchToOverseasPrivacyNotice`: () -> Unit,
    val `$onSwitchToMainlandPrivacyNotice`: () -> Unit,
    val `$onPrivacyNoticeLinkTap`: () -> Unit,
    val `$bottomNoticeTopMeasuredHeight`: Float,
    val `$bottomNoticeBottomMeasuredHeight`: Float,
    val `$layoutDensityDp`: Float,
    val `$onRegionSwitchTap`: () -> Unit,
    val `$isPrivacyInteractionEnabled$delegate`: MutableIntState,
    val `$canSubmit$delegate`: MutableIntState,
    val `$overseasHeroLayout$delegate`: MutableState<OverseasLoginHeroLayout?>,
    val `$onLoginInputErrorChange`: (LoginInputError?) -> Unit,
    val `$containerWidth`: Float,
    val `$availableBottomZoneHeight`: Float,
    val `$noticeWidth$delegate`: MutableFloatState,
    val `$availableMethods`: List<SsoProvider>,
    val `$onSelectMethod`: (SsoProvider) -> Unit,
    val `$onSubmit`: (String) -> Unit,
    val `$noticeRevealVisible`: Boolean,
    val `$overseasHeroNormalTransition`: SoftwareKeyboardController,
    val `$onConfirmRegionSelection`: FocusManager,
    val `$onDismissRegionSelection`: () -> Unit,
    val `$noticeRevealProgress$delegate`: MutableFloatState,
    val `$overseasInputLiftTransition$delegate`: MutableState<Boolean>,
    val `$showRegionDialog$delegate`: MutableState<Boolean>,
    val `$regionPickerProgress$delegate`: MutableFloatState,
) : (Any?, Any?, Any?) -> Any {

    override fun invoke(scope: Any?, composer: Any?, changedInt: Any?): Any {
        val boxScope = scope as androidx.compose.foundation.layout.c_2
        val composer = composer as Composer
        var `$dirty` = (changedInt as Number).toInt()
        // When the caller has not yet said whether the scope changed, the composer's own
        // comparison decides. Bit 4 means changed and bit 2 means unchanged.
        if ((`$dirty` and 6) == 0) {
            `$dirty` = `$dirty` or (if (composer.changed(boxScope)) 4 else 2)
        }
        // The previous output is kept only when the scope is unchanged and the composer reports it
        // may skip. Otherwise the whole tree below is emitted again.
        if ((`$dirty` and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val maxHeight = boxScope.b()
            val topNoticeHeight = `$isPrivacyInteractionEnabled$delegate`.f()
            var topNoticeHeightPx = `$density`.X(topNoticeHeight)
            val bottomNoticeHeight = `$canSubmit$delegate`.f()
            // The bottom notice overlaps the content by NoticeOverlap, so only the part above the
            // overlap counts against the hero. A notice shorter than the overlap counts as zero.
            var bottomNoticeHeightPx = `$density`.X(bottomNoticeHeight) - LoginScreen.NoticeOverlap
            if (bottomNoticeHeightPx < 0f) bottomNoticeHeightPx = 0f
            val overseasHeroLayout =
                if (topNoticeHeightPx <= 0f || bottomNoticeHeightPx <= 0f) {
                    OverseasLoginHeroLayout(
                        hiddenTitleReservePx = 46f,
                        titleRevealDistancePx = 280f,
                        heroContentOffsetPx = 68f,
                    )
                } else {
                    // The 32 px is subtracted along with both notice heights. A negative result is
                    // treated as 0, so the shortfall is at most 394.
                    val overseasHeroHeightPx =
                        maxHeight - topNoticeHeightPx - bottomNoticeHeightPx - 32f
                    // The missing height is taken first from the hidden title reserve,
                    // then from the content offset, then from the reveal distance.
                    var heroShortfallPx =
                        394f - (if (overseasHeroHeightPx < 0f) 0f else overseasHeroHeightPx)
                    // If the hero already has 394 px or more, nothing is taken away.
                    if (heroShortfallPx < 0f) heroShortfallPx = 0f
                    val titleRevealOffsetPx = if (heroShortfallPx > 46f) 46f else heroShortfallPx
                    val heroContentOffsetPx = heroShortfallPx - titleRevealOffsetPx
                    val contentShiftPx = if (heroContentOffsetPx > 56f) 56f else heroContentOffsetPx
                    // Only the part of the shortfall beyond 46 + 56 = 102 px reduces the reveal
                    // distance, and the result never falls below 112. For example, maxHeight 700
                    // with both notices at 200 leaves a hero of 268 px, so the shortfall is 126.
                    // That gives a reserve of 0, a content offset of 68 - 56 = 12 and a distance
                    // of 280 - 24 = 256.
                    val titleRevealDistancePx = 280f - (heroContentOffsetPx - contentShiftPx)
                    OverseasLoginHeroLayout(
                        hiddenTitleReservePx = 46f - titleRevealOffsetPx,
                        titleRevealDistancePx = if (titleRevealDistancePx < 112f) 112f else titleRevealDistancePx,
                        heroContentOffsetPx = 68f - contentShiftPx,
                    )
                }

            composer.startReplaceGroup(-392560393)
            val showKeyboard = `$showKeyboard`
            val layoutChanged = composer.changed(showKeyboard) or composer.changed(overseasHeroLayout)
            var storeHeroLayout = composer.rememberedValue()
            val heroLayoutState = `$overseasHeroLayout$delegate`
            val empty = Composer.Empty
            // The write action is rebuilt only when the keyboard flag or the computed layout
            // changes, or on first composition. The same pattern is used for every remembered
            // block below.
            if (layoutChanged || storeHeroLayout === empty) {
                storeHeroLayout = StateWriteAction(showKeyboard, overseasHeroLayout, heroLayoutState, 2)
                composer.updateRememberedValue(storeHeroLayout)
            }
            val heroLayoutSideEffect = storeHeroLayout as () -> Unit
            composer.endReplaceGroup()
            SideEffect(heroLayoutSideEffect, composer, 0)
            // While the keyboard is shown, the layout held in the state is preferred, so the hero
            // does not reflow while the available height shrinks. The freshly computed layout is
            // used only if nothing is stored.
            val normalLayout = if (showKeyboard) {
                heroLayoutState.value ?: overseasHeroLayout
            } else {
                overseasHeroLayout
            }

            // The effect restarts whenever the height, either notice height or the keyboard flag
            // changes.
            val effectKeys = arrayOf<Any?>(
                Dp(maxHeight),
                `$isPrivacyInteractionEnabled$delegate`.f(),
                `$canSubmit$delegate`.f(),
                showKeyboard,
            )
            composer.startReplaceGroup(-392551922)
            // The remembered block is rebuilt on a different key set from the effect keys above.
            // It tracks normalLayout, and the notice heights are read through their delegates.
            val effectKeysChanged =
                composer.changed(showKeyboard) or composer.changed(maxHeight) or composer.changed(normalLayout)
            var heroLayoutEffect = composer.rememberedValue()
            if (effectKeysChanged || heroLayoutEffect === empty) {
                heroLayoutEffect = HeroLayoutEffect(
                    `$showKeyboard`,
                    maxHeight,
                    normalLayout,
                    `$isPrivacyInteractionEnabled$delegate`,
                    `$canSubmit$delegate`,
                    null,
                )
                composer.updateRememberedValue(heroLayoutEffect)
            }
            val heroLayoutBlock = heroLayoutEffect as (Any?, Any?) -> Any?
            composer.endReplaceGroup()
            LaunchedEffect(effectKeys, heroLayoutBlock, composer, 0)

            val modifier = Modifier
            val columnModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                .V(if (`$googleServicesReady`) modifier else r0.c_2.k(modifier))
            val scrollState = `$state`
            val scrollModifier = androidx.compose.foundation.layout.d_2.i(
                com.google.android.gms.internal.measurement.B1.E(columnModifier, scrollState, 14),
                boxScope.b(),
                0.0f,
                2,
            )
            val horizontalAlignment = Alignment.CenterHorizontally
            val verticalArrangement = Arrangement.Top
            val columnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 48)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(scrollModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // A node is created on first insertion and reused on every later pass. Each nested
            // column and box below follows this pattern.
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
            // The key hash is written only on insertion or when the stored value differs.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<Nothing>(composer).set(columnMaterialized, setModifier)
            Spacer(androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.hiddenTitleReservePx))
            val heroTitle = StringResources.stringResource(2131886543, arrayOf<Any>(), composer)
            val heroModifier =
                androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.titleRevealDistancePx)
            composer.startReplaceGroup(412853115)
            val onTriggered = `$onLoginInputErrorChange`
            val triggerChanged = composer.changed(onTriggered)
            var triggerAction = composer.rememberedValue()
            if (triggerChanged || triggerAction === empty) {
                triggerAction = TriggerAction(0, onTriggered)
                composer.updateRememberedValue(triggerAction)
            }
            val onHeroTriggered = triggerAction as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2033769317)
            val currentOnTriggered = rememberUpdatedState(onHeroTriggered, composer, 0)
            // Eight taps within 800 ms trigger the action. The values passed to f and e must match
            // these numbers, or the handler would not be rebuilt when they change.
            val tapCount: Int = 8
            val tapTimeoutMillis: Long = 800L
            composer.startReplaceGroup(918393978)
            val handlerChanged =
                composer.changed(800L) or composer.changed(8) or composer.changed(currentOnTriggered)
            var tapHandler = composer.rememberedValue()
            if (handlerChanged || tapHandler === empty) {
                tapHandler = MultiTapHandler(currentOnTriggered, 0)
                composer.updateRememberedValue(tapHandler)
            }
            val handler = tapHandler as PointerInputEventHandler
            composer.endReplaceGroup()
            val tapModifier = modifier.pointerInput(tapCount, tapTimeoutMillis, handler)
            // The width setter is remembered once with no keys, because it only captures the
            // notice-width state.
            var widthSetter = i.p_2.h(412847083, composer, false)
            if (widthSetter === empty) {
                widthSetter = StateSetter(`$noticeWidth$delegate`, 0)
                composer.updateRememberedValue(widthSetter)
            }
            val onHeroWidth = widthSetter as (Any?) -> Unit
            composer.endReplaceGroup()
            LoginScreen.LoginHero(
                2131231053,
                heroTitle,
                `$containerWidth`,
                `$availableBottomZoneHeight`,
                onHeroWidth,
                heroModifier,
                tapModifier,
                composer,
                196608,
            )

            composer.startReplaceGroup(412865399)
            val noticeTopHeight = `$bottomNoticeTopMeasuredHeight`
            val noticeTopChanged = composer.changed(noticeTopHeight)
            val noticeBottomHeight = `$bottomNoticeBottomMeasuredHeight`
            val noticeBottomChanged = noticeTopChanged or composer.changed(noticeBottomHeight)
            val layoutDensity = `$layoutDensityDp`
            val layerInputsChanged = noticeBottomChanged or composer.changed(layoutDensity)
            var contentLayer = composer.rememberedValue()
            if (layerInputsChanged || contentLayer === empty) {
                contentLayer = LayerTransform(noticeTopHeight, noticeBottomHeight, layoutDensity, 1)
                composer.updateRememberedValue(contentLayer)
            }
            val contentLayerBlock = contentLayer as (Any?) -> Unit
            composer.endReplaceGroup()
            val contentLayerModifier = androidx.compose.ui.graphics.a_2.a(modifier, contentLayerBlock)
            val contentColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 48)
            val contentKeyHash = composer.compoundKeyHash
            val contentLocals = composer.currentCompositionLocalMap
            val contentMaterialized = composer.materializeModifier(contentLayerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(contentColumnPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(contentLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != contentKeyHash) {
                androidx.lifecycle.d0_2.v(contentKeyHash, composer, contentKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(contentMaterialized, setModifier)
            Spacer(androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.heroContentOffsetPx))
            val formModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            composer.startReplaceGroup(-105061198)
            // This recorder has no keys either. It writes the form's measured size into the state
            // that also feeds topNoticeHeight above, so the next pass recomputes the hero layout
            // from it.
            var topHeightRecorder = composer.rememberedValue()
            if (topHeightRecorder === empty) {
                topHeightRecorder = HeightRecorder(`$isPrivacyInteractionEnabled$delegate`, 2)
                composer.updateRememberedValue(topHeightRecorder)
            }
            val onFormSized = topHeightRecorder as (Any?) -> Unit
            composer.endReplaceGroup()
            val formColumnModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.ui.layout.a_2.e(formModifier, onFormSized),
                AppTheme.screenHorizontalPadding,
                0.0f,
                2,
            )
            val formColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 48)
            val formKeyHash = composer.compoundKeyHash
            val formLocals = composer.currentCompositionLocalMap
            val formMaterialized = composer.materializeModifier(formColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(formColumnPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(formLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != formKeyHash) {
                androidx.lifecycle.d0_2.v(formKeyHash, composer, formKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(formMaterialized, setModifier)
            val panelModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.r(
                        modifier,
                        0.0f,
                        AppTheme.inputPanelMinHeight(composer),
                        1,
                    ),
                    1.0f,
                ),
                AppTheme.surfaceColor(composer),
                RectangleShape,
            )
            val panelPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val panelKeyHash = composer.compoundKeyHash
            val panelLocals = composer.currentCompositionLocalMap
            val panelMaterialized = composer.materializeModifier(panelModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(panelPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(panelLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != panelKeyHash) {
                androidx.lifecycle.d0_2.v(panelKeyHash, composer, panelKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(panelMaterialized, setModifier)
            val listColumnModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val listColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 48)
            val listKeyHash = composer.compoundKeyHash
            val listLocals = composer.currentCompositionLocalMap
            val listMaterialized = composer.materializeModifier(listColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(listColumnPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(listLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != listKeyHash) {
                androidx.lifecycle.d0_2.v(listKeyHash, composer, listKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(listMaterialized, setModifier)

            composer.startReplaceGroup(-1306976094)
            val availableMethods = `$availableMethods`
            val noMethods = availableMethods.isEmpty()
            val inputLiftState = `$overseasInputLiftTransition$delegate`
            val loginUiState = `$loginUiState`
            val revealProgress = `$noticeRevealProgress$delegate`
            // With no providers, the method list is left out entirely. The surrounding group is
            // still closed below, so the group structure stays balanced.
            if (!noMethods) {
                val selectedProvider = loginUiState.selectedProvider
                val loading = loginUiState.isLoading
                composer.startReplaceGroup(-1306965030)
                val onSelectMethod = `$onSelectMethod`
                val selectChanged = composer.changed(onSelectMethod)
                var selectCallback = composer.rememberedValue()
                if (selectChanged || selectCallback === empty) {
                    selectCallback = StateUpdateCallback(onSelectMethod, revealProgress, inputLiftState, 14)
                    composer.updateRememberedValue(selectCallback)
                }
                val onMethodSelected = selectCallback as (Any?) -> Unit
                composer.endReplaceGroup()
                LoginScreen.LoginMethodList(
                    availableMethods,
                    selectedProvider,
                    loading,
                    onMethodSelected,
                    composer,
                    0,
                )
            }
            composer.endReplaceGroup()
            LoginScreen.LoginSeparator(
                androidx.compose.foundation.layout.a_2.o(modifier, 0.0f, AppTheme.sectionSpacing, 1),
                composer,
                0,
            )
            val inputText = loginUiState.inputText
            val inputError = loginUiState.inputError
            val submitting = loginUiState.isSubmitting
            // Input is disabled for exactly as long as a submit is in progress.
            val inputEnabled = !submitting
            composer.startReplaceGroup(-1306940922)
            var regionDialogCallback = composer.rememberedValue()
            val regionDialogState = `$showRegionDialog$delegate`
            // This callback is remembered without keys. It only captures state delegates and a
            // constant false.
            if (regionDialogCallback === empty) {
                regionDialogCallback =
                    StateUpdateCallback(regionDialogState, revealProgress, false, inputLiftState, 15)
                composer.updateRememberedValue(regionDialogCallback)
            }
            val onRegionDialogChange = regionDialogCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1306928382)
            val onSubmit = `$onSubmit`
            val submitChanged = composer.changed(onSubmit)
            var submitCallback = composer.rememberedValue()
            if (submitChanged || submitCallback === empty) {
                submitCallback = DeferredAction(onSubmit, revealProgress, inputLiftState, 13)
                composer.updateRememberedValue(submitCallback)
            }
            val onSubmitAction = submitCallback as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1306914610)
            // The scroll action is rebuilt when the scroll state or either measured notice height
            // changes. It also reads the region picker progress through its delegate.
            val scrollChanged =
                composer.changed(scrollState) or composer.changed(noticeTopHeight) or composer.changed(noticeBottomHeight)
            var scrollAction = composer.rememberedValue()
            if (scrollChanged || scrollAction === empty) {
                scrollAction = ScrollIntoViewAction(
                    scrollState,
                    noticeTopHeight,
                    noticeBottomHeight,
                    `$regionPickerProgress$delegate`,
                    0,
                )
                composer.updateRememberedValue(scrollAction)
            }
            val onScrollIntoView = scrollAction as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1306894517)
            val noticeRevealVisible = `$noticeRevealVisible`
            val keyboardController = `$overseasHeroNormalTransition`
            val focusManager = `$onConfirmRegionSelection`
            val onDismiss = `$onDismissRegionSelection`
            // Every value the submit action captures directly is a key here, so a stale UI state
            // or callback is never used after recomposition.
            val submitInputsChanged = composer.changed(showKeyboard) or
                composer.changed(noticeRevealVisible) or
                composer.changedInstance(loginUiState) or
                composer.changed(keyboardController) or
                composer.changedInstance(focusManager) or
                composer.changed(onDismiss)
            var submitAction = composer.rememberedValue()
            if (submitInputsChanged || submitAction === empty) {
                submitAction = SubmitAction(
                    showKeyboard,
                    noticeRevealVisible,
                    loginUiState,
                    keyboardController,
                    focusManager,
                    onDismiss,
                    revealProgress,
                    inputLiftState,
                    regionDialogState,
                )
                composer.updateRememberedValue(submitAction)
            }
            val onSubmitForm = submitAction as () -> Unit
            composer.endReplaceGroup()
            LoginScreen.LoginInputForm(
                inputText,
                inputError,
                inputEnabled,
                submitting,
                onRegionDialogChange,
                onSubmit,
                onSubmitAction,
                onScrollIntoView,
                onSubmitForm,
                composer,
                24576,
            )
            var noticeEnabled = true
            // These four closes end the list column, the panel box, the form column and the
            // content column, in that order. What follows is added to the outer scroll column.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            composer.endNode()
            // The weight is the constant 1.0, so this check never fails.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            Spacer(LayoutWeightElement(1.0f, true))
            // The trailing spacer matches the full measured bottom-notice height, so the last
            // input can scroll clear of the notice drawn over it.
            Spacer(androidx.compose.foundation.layout.d_2.g(modifier, `$density`.X(`$canSubmit$delegate`.f())))
            // This closes the outer scroll column, so the notice below is placed directly in the
            // box.
            composer.endNode()
            // The notice is disabled while loading, while a provider is selected, while submitting
            // or while verifying.
            if (loginUiState.isLoading ||
                loginUiState.selectedProvider != null ||
                loginUiState.isSubmitting ||
                loginUiState.isVerifying
            ) {
                noticeEnabled = false
            }

            composer.startReplaceGroup(-392337670)
            val onOverseasNotice = `$onSwitchToOverseasPrivacyNotice`
            val overseasChanged = composer.changed(onOverseasNotice)
            var overseasNoticeAction = composer.rememberedValue()
            val noticeRevealState = `$noticeRevealProgress$delegate`
            if (overseasChanged || overseasNoticeAction === empty) {
                overseasNoticeAction = NoticeLinkAction(onOverseasNotice, noticeRevealState, inputLiftState, 0)
                composer.updateRememberedValue(overseasNoticeAction)
            }
            val onOverseasNoticeTap = overseasNoticeAction as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-392333609)
            val onMainlandNotice = `$onSwitchToMainlandPrivacyNotice`
            val mainlandChanged = composer.changed(onMainlandNotice)
            var mainlandNoticeAction = composer.rememberedValue()
            if (mainlandChanged || mainlandNoticeAction === empty) {
                mainlandNoticeAction = NoticeLinkAction(onMainlandNotice, noticeRevealState, inputLiftState, 1)
                composer.updateRememberedValue(mainlandNoticeAction)
            }
            val onMainlandNoticeTap = mainlandNoticeAction as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-392329573)
            val onNoticeLink = `$onPrivacyNoticeLinkTap`
            val noticeLinkChanged = composer.changed(onNoticeLink)
            var noticeLinkAction = composer.rememberedValue()
            if (noticeLinkChanged || noticeLinkAction === empty) {
                noticeLinkAction = NoticeLinkAction(onNoticeLink, noticeRevealState, inputLiftState, 2)
                composer.updateRememberedValue(noticeLinkAction)
            }
            val onNoticeLinkTap = noticeLinkAction as () -> Unit
            composer.endReplaceGroup()
            // The notice is aligned inside the box rather than placed in the scrolling column, so
            // it stays put while the content scrolls.
            val noticeModifier = boxScope.a(modifier, Alignment.BottomCenter)
            composer.startReplaceGroup(-392322890)
            var bottomHeightRecorder = composer.rememberedValue()
            if (bottomHeightRecorder === empty) {
                // This recorder feeds the same state used for bottomNoticeHeight, which closes the
                // measure-then-layout loop on the next pass.
                bottomHeightRecorder = HeightRecorder(`$canSubmit$delegate`, 1)
                composer.updateRememberedValue(bottomHeightRecorder)
            }
            val onNoticeSized = bottomHeightRecorder as (Any?) -> Unit
            composer.endReplaceGroup()
            val sizedNoticeModifier = androidx.compose.ui.layout.a_2.e(noticeModifier, onNoticeSized)
            composer.startReplaceGroup(-392320788)
            // The notice layer and the content layer share the same inputs but differ in their
            // last argument, so each has its own remembered block.
            val noticeLayerChanged =
                composer.changed(noticeTopHeight) or composer.changed(noticeBottomHeight) or composer.changed(layoutDensity)
            var noticeLayer = composer.rememberedValue()
            if (noticeLayerChanged || noticeLayer === empty) {
                noticeLayer = LayerTransform(noticeTopHeight, noticeBottomHeight, layoutDensity, 0)
                composer.updateRememberedValue(noticeLayer)
            }
            val noticeLayerBlock = noticeLayer as (Any?) -> Unit
            composer.endReplaceGroup()
            LoginScreen.PrivacyNotice(
                noticeEnabled,
                onOverseasNoticeTap,
                onMainlandNoticeTap,
                onNoticeLinkTap,
                androidx.compose.ui.graphics.a_2.a(sizedNoticeModifier, noticeLayerBlock),
                composer,
                0,
            )
            // The feedback host comes from the composition local, so it changes only if a
            // different provider is above this screen.
            val feedbackHost = composer.consume(FeedbackLocals.LocalFeedbackHost) as FeedbackHost
            val message = loginUiState.toastMessage
            composer.startReplaceGroup(-392311580)
            val messageChanged = composer.changed(message) or composer.changedInstance(feedbackHost)
            val onRegionSwitchTap = `$onRegionSwitchTap`
            val messageInputsChanged = messageChanged or composer.changed(onRegionSwitchTap)
            var messageEffect = composer.rememberedValue()
            if (messageInputsChanged || messageEffect === empty) {
                messageEffect = FeedbackEffect(message, feedbackHost, onRegionSwitchTap, null)
                composer.updateRememberedValue(messageEffect)
            }
            val messageBlock = messageEffect as (Any?, Any?) -> Any?
            composer.endReplaceGroup()
            // The effect is keyed on the message alone. A new message restarts it, while an
            // unchanged one keeps the running effect.
            LaunchedEffect(message, messageBlock, composer, 0)
        }
        return Unit
    }
}
