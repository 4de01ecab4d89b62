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

/**
 * Content of the BoxWithConstraints in the login page.
 */
class BoxWithConstraintsContent(
    val `$density`: W1.c_2,
    val `$showKeyboard`: Boolean,
    val `$googleServicesReady`: Boolean,
    val `$state`: j0.y0_2,
    val `$loginUiState`: LoginUiState2,
    val `$onSwitchToOverseasPrivacyNotice`: () -> Unit,
    val `$onSwitchToMainlandPrivacyNotice`: () -> Unit,
    val `$onPrivacyNoticeLinkTap`: () -> Unit,
    val `$bottomNoticeTopMeasuredHeight`: Float,
    val `$bottomNoticeBottomMeasuredHeight`: Float,
    val `$layoutDensityDp`: Float,
    val `$onRegionSwitchTap`: () -> Unit,
    val `$isPrivacyInteractionEnabled$delegate`: O0.g0_2,
    val `$canSubmit$delegate`: O0.g0_2,
    val `$overseasHeroLayout$delegate`: O0.a0_2<OverseasLoginHeroLayout?>,
    val `$onLoginInputErrorChange`: (LoginInputError?) -> Unit,
    val `$containerWidth`: Float,
    val `$availableBottomZoneHeight`: Float,
    val `$noticeWidth$delegate`: O0.f0_2,
    val `$availableMethods`: List<SsoProvider>,
    val `$onSelectMethod`: (SsoProvider) -> Unit,
    val `$onSubmit`: (String) -> Unit,
    val `$noticeRevealVisible`: Boolean,
    val `$overseasHeroNormalTransition`: A1.z1_2,
    val `$onConfirmRegionSelection`: f1.i_2,
    val `$onDismissRegionSelection`: () -> Unit,
    val `$noticeRevealProgress$delegate`: O0.f0_2,
    val `$overseasInputLiftTransition$delegate`: O0.a0_2<Boolean>,
    val `$showRegionDialog$delegate`: O0.a0_2<Boolean>,
    val `$regionPickerProgress$delegate`: O0.f0_2,
) : (Any?, Any?, Any?) -> Any {

    override fun invoke(scope: Any?, composer: Any?, changedInt: Any?): Any {
        val boxScope = scope as androidx.compose.foundation.layout.c_2
        val composer = composer as O0.p_2
        var `$dirty` = (changedInt as Number).toInt()
        // When the caller has not yet said whether the scope changed, the composer's own
        // comparison decides. Bit 4 means changed and bit 2 means unchanged.
        if ((`$dirty` and 6) == 0) {
            `$dirty` = `$dirty` or (if (composer.g(boxScope)) 4 else 2)
        }
        // The previous output is kept only when the scope is unchanged and the composer reports it
        // may skip. Otherwise the whole tree below is emitted again.
        if ((`$dirty` and 0x13) == 18 && composer.E()) {
            composer.Y()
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

            composer.e0(-392560393)
            val showKeyboard = `$showKeyboard`
            val layoutChanged = composer.h(showKeyboard) or composer.g(overseasHeroLayout)
            var storeHeroLayout = composer.Q()
            val heroLayoutState = `$overseasHeroLayout$delegate`
            val empty = O0.k_2.a
            // The write action is rebuilt only when the keyboard flag or the computed layout
            // changes, or on first composition. The same pattern is used for every remembered
            // block below.
            if (layoutChanged || storeHeroLayout === empty) {
                storeHeroLayout = StateWriteAction(showKeyboard, overseasHeroLayout, heroLayoutState, 2)
                composer.p0(storeHeroLayout)
            }
            val heroLayoutSideEffect = storeHeroLayout as () -> Unit
            composer.q(false)
            O0.b_2.k(heroLayoutSideEffect, composer)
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
                W1.f_2(maxHeight),
                `$isPrivacyInteractionEnabled$delegate`.f(),
                `$canSubmit$delegate`.f(),
                showKeyboard,
            )
            composer.e0(-392551922)
            // The remembered block is rebuilt on a different key set from the effect keys above.
            // It tracks normalLayout, and the notice heights are read through their delegates.
            val effectKeysChanged =
                composer.h(showKeyboard) or composer.d(maxHeight) or composer.g(normalLayout)
            var heroLayoutEffect = composer.Q()
            if (effectKeysChanged || heroLayoutEffect === empty) {
                heroLayoutEffect = HeroLayoutEffect(
                    `$showKeyboard`,
                    maxHeight,
                    normalLayout,
                    `$isPrivacyInteractionEnabled$delegate`,
                    `$canSubmit$delegate`,
                    null,
                )
                composer.p0(heroLayoutEffect)
            }
            val heroLayoutBlock = heroLayoutEffect as (Any?, Any?) -> Any?
            composer.q(false)
            O0.b_2.j(effectKeys, heroLayoutBlock, composer)

            val modifier = a1.o_2.a
            val columnModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
                .V(if (`$googleServicesReady`) modifier else r0.c_2.k(modifier))
            val scrollState = `$state`
            val scrollModifier = androidx.compose.foundation.layout.d_2.i(
                com.google.android.gms.internal.measurement.B1.E(columnModifier, scrollState, 14),
                boxScope.b(),
                0.0f,
                2,
            )
            val horizontalAlignment = a1.c_2.n
            val verticalArrangement = r0.i_2.c
            val columnPolicy = r0.u_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            val columnKeyHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = a1.a_2.c(composer, scrollModifier)
            val nodeFactory = z1.j.b
            // A node is created on first insertion and reused on every later pass. Each nested
            // column and box below follows this pattern.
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
            // The key hash is written only on insertion or when the stored value differs.
            if (composer.O || composer.Q() != columnKeyHash) {
                androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            val setModifier = z1.j.d
            O0.b_2.H(composer, columnMaterialized, setModifier)
            r0.c_2.d(
                composer,
                androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.hiddenTitleReservePx),
            )
            val heroTitle = StringResources.stringResource(2131886543, arrayOf<Any>(), composer)
            val heroModifier =
                androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.titleRevealDistancePx)
            composer.e0(412853115)
            val onTriggered = `$onLoginInputErrorChange`
            val triggerChanged = composer.g(onTriggered)
            var triggerAction = composer.Q()
            if (triggerChanged || triggerAction === empty) {
                triggerAction = TriggerAction(0, onTriggered)
                composer.p0(triggerAction)
            }
            val onHeroTriggered = triggerAction as () -> Unit
            composer.q(false)
            composer.e0(-2033769317)
            val currentOnTriggered = O0.b_2.G(onHeroTriggered, composer)
            // Eight taps within 800 ms trigger the action. The values passed to f and e must match
            // these numbers, or the handler would not be rebuilt when they change.
            val tapCount: Int = 8
            val tapTimeoutMillis: Long = 800L
            composer.e0(918393978)
            val handlerChanged =
                composer.f(800L) or composer.e(8) or composer.g(currentOnTriggered)
            var tapHandler = composer.Q()
            if (handlerChanged || tapHandler === empty) {
                tapHandler = MultiTapHandler(currentOnTriggered, 0)
                composer.p0(tapHandler)
            }
            val handler = tapHandler as PointerInputEventHandler
            composer.q(false)
            val tapModifier = t1.B_2.c(modifier, tapCount, tapTimeoutMillis, handler)
            // The width setter is remembered once with no keys, because it only captures the
            // notice-width state.
            var widthSetter = i.p_2.h(412847083, composer, false)
            if (widthSetter === empty) {
                widthSetter = StateSetter(`$noticeWidth$delegate`, 0)
                composer.p0(widthSetter)
            }
            val onHeroWidth = widthSetter as (Any?) -> Unit
            composer.q(false)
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

            composer.e0(412865399)
            val noticeTopHeight = `$bottomNoticeTopMeasuredHeight`
            val noticeTopChanged = composer.d(noticeTopHeight)
            val noticeBottomHeight = `$bottomNoticeBottomMeasuredHeight`
            val noticeBottomChanged = noticeTopChanged or composer.d(noticeBottomHeight)
            val layoutDensity = `$layoutDensityDp`
            val layerInputsChanged = noticeBottomChanged or composer.d(layoutDensity)
            var contentLayer = composer.Q()
            if (layerInputsChanged || contentLayer === empty) {
                contentLayer = LayerTransform(noticeTopHeight, noticeBottomHeight, layoutDensity, 1)
                composer.p0(contentLayer)
            }
            val contentLayerBlock = contentLayer as (Any?) -> Unit
            composer.q(false)
            val contentLayerModifier = androidx.compose.ui.graphics.a_2.a(modifier, contentLayerBlock)
            val contentColumnPolicy = r0.u_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            val contentKeyHash = composer.P
            val contentLocals = composer.m()
            val contentMaterialized = a1.a_2.c(composer, contentLayerModifier)
            composer.i0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, contentColumnPolicy, setMeasurePolicy)
            O0.b_2.H(composer, contentLocals, setLocals)
            if (composer.O || composer.Q() != contentKeyHash) {
                androidx.lifecycle.d0_2.v(contentKeyHash, composer, contentKeyHash, setKeyHash)
            }
            O0.b_2.H(composer, contentMaterialized, setModifier)
            r0.c_2.d(
                composer,
                androidx.compose.foundation.layout.d_2.g(modifier, normalLayout.heroContentOffsetPx),
            )
            val formModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            composer.e0(-105061198)
            // This recorder has no keys either. It writes the form's measured size into the state
            // that also feeds topNoticeHeight above, so the next pass recomputes the hero layout
            // from it.
            var topHeightRecorder = composer.Q()
            if (topHeightRecorder === empty) {
                topHeightRecorder = HeightRecorder(`$isPrivacyInteractionEnabled$delegate`, 2)
                composer.p0(topHeightRecorder)
            }
            val onFormSized = topHeightRecorder as (Any?) -> Unit
            composer.q(false)
            val formColumnModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.ui.layout.a_2.e(formModifier, onFormSized),
                AppTheme.screenHorizontalPadding,
                0.0f,
                2,
            )
            val formColumnPolicy = r0.u_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            val formKeyHash = composer.P
            val formLocals = composer.m()
            val formMaterialized = a1.a_2.c(composer, formColumnModifier)
            composer.i0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, formColumnPolicy, setMeasurePolicy)
            O0.b_2.H(composer, formLocals, setLocals)
            if (composer.O || composer.Q() != formKeyHash) {
                androidx.lifecycle.d0_2.v(formKeyHash, composer, formKeyHash, setKeyHash)
            }
            O0.b_2.H(composer, formMaterialized, setModifier)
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
                h1.p_2.a,
            )
            val panelPolicy = r0.o_2.d(a1.c_2.a, false)
            val panelKeyHash = composer.P
            val panelLocals = composer.m()
            val panelMaterialized = a1.a_2.c(composer, panelModifier)
            composer.i0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, panelPolicy, setMeasurePolicy)
            O0.b_2.H(composer, panelLocals, setLocals)
            if (composer.O || composer.Q() != panelKeyHash) {
                androidx.lifecycle.d0_2.v(panelKeyHash, composer, panelKeyHash, setKeyHash)
            }
            O0.b_2.H(composer, panelMaterialized, setModifier)
            val listColumnModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val listColumnPolicy = r0.u_2.a(verticalArrangement, horizontalAlignment, composer, 48)
            val listKeyHash = composer.P
            val listLocals = composer.m()
            val listMaterialized = a1.a_2.c(composer, listColumnModifier)
            composer.i0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, listColumnPolicy, setMeasurePolicy)
            O0.b_2.H(composer, listLocals, setLocals)
            if (composer.O || composer.Q() != listKeyHash) {
                androidx.lifecycle.d0_2.v(listKeyHash, composer, listKeyHash, setKeyHash)
            }
            O0.b_2.H(composer, listMaterialized, setModifier)

            composer.e0(-1306976094)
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
                composer.e0(-1306965030)
                val onSelectMethod = `$onSelectMethod`
                val selectChanged = composer.g(onSelectMethod)
                var selectCallback = composer.Q()
                if (selectChanged || selectCallback === empty) {
                    selectCallback = StateUpdateCallback(onSelectMethod, revealProgress, inputLiftState, 14)
                    composer.p0(selectCallback)
                }
                val onMethodSelected = selectCallback as (Any?) -> Unit
                composer.q(false)
                LoginScreen.LoginMethodList(
                    availableMethods,
                    selectedProvider,
                    loading,
                    onMethodSelected,
                    composer,
                    0,
                )
            }
            composer.q(false)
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
            composer.e0(-1306940922)
            var regionDialogCallback = composer.Q()
            val regionDialogState = `$showRegionDialog$delegate`
            // This callback is remembered without keys. It only captures state delegates and a
            // constant false.
            if (regionDialogCallback === empty) {
                regionDialogCallback =
                    StateUpdateCallback(regionDialogState, revealProgress, false, inputLiftState, 15)
                composer.p0(regionDialogCallback)
            }
            val onRegionDialogChange = regionDialogCallback as (Any?) -> Unit
            composer.q(false)
            composer.e0(-1306928382)
            val onSubmit = `$onSubmit`
            val submitChanged = composer.g(onSubmit)
            var submitCallback = composer.Q()
            if (submitChanged || submitCallback === empty) {
                submitCallback = DeferredAction(onSubmit, revealProgress, inputLiftState, 13)
                composer.p0(submitCallback)
            }
            val onSubmitAction = submitCallback as () -> Unit
            composer.q(false)
            composer.e0(-1306914610)
            // The scroll action is rebuilt when the scroll state or either measured notice height
            // changes. It also reads the region picker progress through its delegate.
            val scrollChanged =
                composer.g(scrollState) or composer.d(noticeTopHeight) or composer.d(noticeBottomHeight)
            var scrollAction = composer.Q()
            if (scrollChanged || scrollAction === empty) {
                scrollAction = ScrollIntoViewAction(
                    scrollState,
                    noticeTopHeight,
                    noticeBottomHeight,
                    `$regionPickerProgress$delegate`,
                    0,
                )
                composer.p0(scrollAction)
            }
            val onScrollIntoView = scrollAction as (Any?) -> Unit
            composer.q(false)
            composer.e0(-1306894517)
            val noticeRevealVisible = `$noticeRevealVisible`
            val keyboardController = `$overseasHeroNormalTransition`
            val focusManager = `$onConfirmRegionSelection`
            val onDismiss = `$onDismissRegionSelection`
            // Every value the submit action captures directly is a key here, so a stale UI state
            // or callback is never used after recomposition.
            val submitInputsChanged = composer.h(showKeyboard) or
                composer.h(noticeRevealVisible) or
                composer.i(loginUiState) or
                composer.g(keyboardController) or
                composer.i(focusManager) or
                composer.g(onDismiss)
            var submitAction = composer.Q()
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
                composer.p0(submitAction)
            }
            val onSubmitForm = submitAction as () -> Unit
            composer.q(false)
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
            composer.q(true)
            composer.q(true)
            composer.q(true)
            composer.q(true)
            // The weight is the constant 1.0, so this check never fails.
            if (!(1.0f > 0.0)) {
                s0.a_2.a("invalid weight; must be greater than zero")
            }
            r0.c_2.d(composer, LayoutWeightElement(1.0f, true))
            // The trailing spacer matches the full measured bottom-notice height, so the last
            // input can scroll clear of the notice drawn over it.
            r0.c_2.d(
                composer,
                androidx.compose.foundation.layout.d_2.g(modifier, `$density`.X(`$canSubmit$delegate`.f())),
            )
            // This closes the outer scroll column, so the notice below is placed directly in the
            // box.
            composer.q(true)
            // The notice is disabled while loading, while a provider is selected, while submitting
            // or while verifying.
            if (loginUiState.isLoading ||
                loginUiState.selectedProvider != null ||
                loginUiState.isSubmitting ||
                loginUiState.isVerifying
            ) {
                noticeEnabled = false
            }

            composer.e0(-392337670)
            val onOverseasNotice = `$onSwitchToOverseasPrivacyNotice`
            val overseasChanged = composer.g(onOverseasNotice)
            var overseasNoticeAction = composer.Q()
            val noticeRevealState = `$noticeRevealProgress$delegate`
            if (overseasChanged || overseasNoticeAction === empty) {
                overseasNoticeAction = NoticeLinkAction(onOverseasNotice, noticeRevealState, inputLiftState, 0)
                composer.p0(overseasNoticeAction)
            }
            val onOverseasNoticeTap = overseasNoticeAction as () -> Unit
            composer.q(false)
            composer.e0(-392333609)
            val onMainlandNotice = `$onSwitchToMainlandPrivacyNotice`
            val mainlandChanged = composer.g(onMainlandNotice)
            var mainlandNoticeAction = composer.Q()
            if (mainlandChanged || mainlandNoticeAction === empty) {
                mainlandNoticeAction = NoticeLinkAction(onMainlandNotice, noticeRevealState, inputLiftState, 1)
                composer.p0(mainlandNoticeAction)
            }
            val onMainlandNoticeTap = mainlandNoticeAction as () -> Unit
            composer.q(false)
            composer.e0(-392329573)
            val onNoticeLink = `$onPrivacyNoticeLinkTap`
            val noticeLinkChanged = composer.g(onNoticeLink)
            var noticeLinkAction = composer.Q()
            if (noticeLinkChanged || noticeLinkAction === empty) {
                noticeLinkAction = NoticeLinkAction(onNoticeLink, noticeRevealState, inputLiftState, 2)
                composer.p0(noticeLinkAction)
            }
            val onNoticeLinkTap = noticeLinkAction as () -> Unit
            composer.q(false)
            // The notice is aligned inside the box rather than placed in the scrolling column, so
            // it stays put while the content scrolls.
            val noticeModifier = boxScope.a(modifier, a1.c_2.h)
            composer.e0(-392322890)
            var bottomHeightRecorder = composer.Q()
            if (bottomHeightRecorder === empty) {
                // This recorder feeds the same state used for bottomNoticeHeight, which closes the
                // measure-then-layout loop on the next pass.
                bottomHeightRecorder = HeightRecorder(`$canSubmit$delegate`, 1)
                composer.p0(bottomHeightRecorder)
            }
            val onNoticeSized = bottomHeightRecorder as (Any?) -> Unit
            composer.q(false)
            val sizedNoticeModifier = androidx.compose.ui.layout.a_2.e(noticeModifier, onNoticeSized)
            composer.e0(-392320788)
            // The notice layer and the content layer share the same inputs but differ in their
            // last argument, so each has its own remembered block.
            val noticeLayerChanged =
                composer.d(noticeTopHeight) or composer.d(noticeBottomHeight) or composer.d(layoutDensity)
            var noticeLayer = composer.Q()
            if (noticeLayerChanged || noticeLayer === empty) {
                noticeLayer = LayerTransform(noticeTopHeight, noticeBottomHeight, layoutDensity, 0)
                composer.p0(noticeLayer)
            }
            val noticeLayerBlock = noticeLayer as (Any?) -> Unit
            composer.q(false)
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
            val feedbackHost = composer.k(FeedbackLocals.LocalFeedbackHost) as FeedbackHost
            val message = loginUiState.toastMessage
            composer.e0(-392311580)
            val messageChanged = composer.g(message) or composer.i(feedbackHost)
            val onRegionSwitchTap = `$onRegionSwitchTap`
            val messageInputsChanged = messageChanged or composer.g(onRegionSwitchTap)
            var messageEffect = composer.Q()
            if (messageInputsChanged || messageEffect === empty) {
                messageEffect = FeedbackEffect(message, feedbackHost, onRegionSwitchTap, null)
                composer.p0(messageEffect)
            }
            val messageBlock = messageEffect as (Any?, Any?) -> Any?
            composer.q(false)
            // The effect is keyed on the message alone. A new message restarts it, while an
            // unchanged one keeps the running effect.
            O0.b_2.g(composer, message, messageBlock)
        }
        return Unit
    }
}
