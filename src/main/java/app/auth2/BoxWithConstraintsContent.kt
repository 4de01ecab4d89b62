/*
 * Lays out a login page inside a box whose height limit comes from the enclosing
 * BoxWithConstraintsScope. A vertically scrolling column holds a hero, an optional provider list,
 * a separator and an input form, while a privacy notice is aligned to the box bottom and a
 * launched effect handles toast messages. Two MutableIntState fields carry measured sizes: the
 * form column and the notice pass their size changes to remembered recorders, and the same states
 * are read at the top of Content as the heights that shrink the hero. Every callback is remembered
 * in its own keyed replace group and every layout node is opened and closed by hand, so the order
 * of groups, remembered slots and nodes must stay the same on every composition.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
package app.auth2

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.auth3.SsoProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.verticalScroll
import host.MessageHost as FeedbackHost
import host.Locals as FeedbackLocals
import app.diagnostics.localizedString
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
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
import androidx.compose.ui.materialize as materializeModifier
import app.auth2.LegalLinkAction as NoticeLinkAction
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
) {

    // Emits the page for one composition pass of the box scope. changedInt carries the caller's
    // change flags and must be a Number, since it is cast before anything else runs. Heights read
    // from the two int states drive a hero layout, which sizes the spacers and the hero inside the
    // scrolling column. The remaining fields are handed on, mostly as remembered callbacks, to
    // LoginScreen composables. Each remembered object is rebuilt only when the values compared
    // through the composer in its group differ from the previous pass.
    @Composable
    fun Content(scope: BoxWithConstraintsScope, changedInt: Any? = 0) {
        val boxScope = scope
        val composer = currentComposer
        var `$dirty` = (changedInt as Number).toInt()
        // When the caller left the low scope bits at zero, the scope itself is compared: 4 marks
        // it changed, 2 marks it unchanged.
        if ((`$dirty` and 6) == 0) {
            `$dirty` = `$dirty` or (if (composer.changed(boxScope)) 4 else 2)
        }
        // Masking with 0x13 keeps bits 16, 2 and 1. The body is skipped only when that gives 18
        // (0x10 set, scope unchanged, bit 1 clear) and the composer allows skipping. A flag value
        // lacking 0x10, such as the default 0, always runs the body.
        if ((`$dirty` and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The constraint's height in dp, as a plain float.
            val maxHeight = boxScope.maxHeight.value
            val topNoticeHeight = `$isPrivacyInteractionEnabled$delegate`.intValue
            // The state holds a pixel count; it is converted to dp through `$density` so it can be
            // subtracted from maxHeight.
            var topNoticeHeightPx = with(`$density`) { topNoticeHeight.toDp() }.value
            val bottomNoticeHeight = `$canSubmit$delegate`.intValue
            // The bottom height loses LoginScreen.NoticeOverlap and is clamped at zero on the next
            // line. A notice shorter than the overlap therefore counts as zero height, which
            // selects the fixed layout below.
            var bottomNoticeHeightPx = with(`$density`) { bottomNoticeHeight.toDp() }.value - LoginScreen.NoticeOverlap
            if (bottomNoticeHeightPx < 0f) bottomNoticeHeightPx = 0f
            val overseasHeroLayout =
                if (topNoticeHeightPx <= 0f || bottomNoticeHeightPx <= 0f) {
                    OverseasLoginHeroLayout(
                        46f,
                        280f,
                        68f,
                    )
                } else {
                    // Room left for the hero: the box height minus both measured heights and a
                    // further 32.
                    val overseasHeroHeightPx =
                        maxHeight - topNoticeHeightPx - bottomNoticeHeightPx - 32f
                    // The missing height is taken first from the hidden title reserve,
                    // then from the content offset, then from the reveal distance.
                    var heroShortfallPx =
                        394f - (if (overseasHeroHeightPx < 0f) 0f else overseasHeroHeightPx)
                    // A negative shortfall means the hero fits and nothing is trimmed. Example:
                    // maxHeight 700, top 300 and bottom 150 give 700 − 300 − 150 − 32 = 218, so
                    // the shortfall is 394 − 218 = 176.
                    if (heroShortfallPx < 0f) heroShortfallPx = 0f
                    // Continuing the example, the first argument loses min(176, 46) = 46 and
                    // becomes 0. From the remaining 130, at most 56 is cut from the third
                    // argument, giving 68 − 56 = 12. The last 74 comes off the second, 280 − 74 =
                    // 206. With no room at all (shortfall 394), the second value would be 280 −
                    // 292 = −12, so it is floored at 112.
                    val titleRevealOffsetPx = if (heroShortfallPx > 46f) 46f else heroShortfallPx
                    val heroContentOffsetPx = heroShortfallPx - titleRevealOffsetPx
                    val contentShiftPx = if (heroContentOffsetPx > 56f) 56f else heroContentOffsetPx
                    val titleRevealDistancePx = 280f - (heroContentOffsetPx - contentShiftPx)
                    OverseasLoginHeroLayout(
                        46f - titleRevealOffsetPx,
                        if (titleRevealDistancePx < 112f) 112f else titleRevealDistancePx,
                        68f - contentShiftPx,
                    )
                }

            // The freshly computed layout goes into a remembered StateWriteAction, rebuilt only
            // when showKeyboard or the layout changes. SideEffect runs it after this composition
            // is applied.
            composer.startReplaceGroup(-392560393)
            val showKeyboard = `$showKeyboard`
            val layoutChanged = composer.changed(showKeyboard) or composer.changed(overseasHeroLayout)
            var storeHeroLayout = composer.rememberedValue()
            val heroLayoutState = `$overseasHeroLayout$delegate`
            val empty = Composer.Empty
            if (layoutChanged || storeHeroLayout === empty) {
                storeHeroLayout = StateWriteAction(showKeyboard, overseasHeroLayout, heroLayoutState, 2)
                composer.updateRememberedValue(storeHeroLayout)
            }
            val heroLayoutSideEffect = storeHeroLayout as () -> Unit
            composer.endReplaceGroup()
            SideEffect(heroLayoutSideEffect)
            // With the keyboard shown, the layout held in `$overseasHeroLayout$delegate` wins when
            // it is non-null. It is read before this pass's SideEffect runs, so it holds the value
            // from an earlier pass. Without the keyboard, the fresh layout is always used.
            val normalLayout = if (showKeyboard) {
                heroLayoutState.value ?: overseasHeroLayout
            } else {
                overseasHeroLayout
            }

            // These keys restart the LaunchedEffect below whenever the box height, either measured
            // height or the keyboard flag changes. The remembered HeroLayoutEffect is keyed
            // differently, on showKeyboard, maxHeight and normalLayout.
            val effectKeys = arrayOf<Any?>(
                Dp(maxHeight),
                `$isPrivacyInteractionEnabled$delegate`.intValue,
                `$canSubmit$delegate`.intValue,
                showKeyboard,
            )
            composer.startReplaceGroup(-392551922)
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
            val heroLayoutBlock = heroLayoutEffect as HeroLayoutEffect
            composer.endReplaceGroup()
            // The launched coroutine keeps the effect object that was current when it started. A
            // rebuilt object is picked up only when one of effectKeys also changes.
            LaunchedEffect(*effectKeys) { heroLayoutBlock.run() }

            val modifier = Modifier
            // imePadding is added only when `$googleServicesReady` is false; otherwise the bare
            // Modifier is chained, which adds nothing.
            val columnModifier = modifier.fillMaxWidth(1.0f)
                .then(if (`$googleServicesReady`) modifier else modifier.imePadding())
            val scrollState = `$state`
            // Using the box's max height as the minimum makes the scrolling column at least as
            // tall as the box. This lets the weighted spacer near the end fill the leftover
            // height.
            val scrollModifier = columnModifier.verticalScroll(scrollState)
                .heightIn(min = boxScope.maxHeight)
            val horizontalAlignment = Alignment.CenterHorizontally
            val verticalArrangement = Arrangement.Top
            // Top arrangement with horizontally centred children; the same pair is reused for each
            // nested column below.
            val columnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(scrollModifier)
            val nodeFactory = ComposeUiNode.Constructor
            // Opens the outer column node: a new node is created only while inserting, otherwise
            // the existing one is reused. Each Updater.set writes its value only when it differs
            // from the previous pass. This node stays open until the endNode after the bottom
            // spacer.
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
            // The key hash is kept in a remembered slot and pushed to the node only on insertion
            // or when it changes.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash); composer.apply(columnKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<Nothing>(composer).set(columnMaterialized, setModifier)
            // Top spacer sized by the first layout value, which the shortfall trims first.
            Spacer(modifier.height(normalLayout.hiddenTitleReservePx.dp))
            val heroTitle = localizedString(2131886543)
            // The hero's height is the second layout value, never below 112 when it is computed
            // from measured heights.
            val heroModifier =
                modifier.height(normalLayout.titleRevealDistancePx.dp)
            // onLoginInputErrorChange is wrapped in a TriggerAction, rebuilt only when that
            // callback changes.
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
            // rememberUpdatedState lets the pointer handler read the newest trigger callback
            // without restarting pointer input when only the callback changes.
            val currentOnTriggered = rememberUpdatedState(onHeroTriggered)
            val tapCount: Int = 8
            val tapTimeoutMillis: Long = 800L
            composer.startReplaceGroup(918393978)
            // The two constants never vary, and the state from rememberUpdatedState is itself
            // remembered, so these checks pass only on the first composition of this slot.
            val handlerChanged =
                composer.changed(800L) or composer.changed(8) or composer.changed(currentOnTriggered)
            var tapHandler = composer.rememberedValue()
            if (handlerChanged || tapHandler === empty) {
                tapHandler = MultiTapHandler(currentOnTriggered, 0)
                composer.updateRememberedValue(tapHandler)
            }
            val handler = tapHandler as PointerInputEventHandler
            composer.endReplaceGroup()
            // pointerInput restarts its block only when tapCount, tapTimeoutMillis or the handler
            // instance changes.
            val tapModifier = modifier.pointerInput(tapCount, tapTimeoutMillis, handler)
            // Closes the tap modifier's group opened above, as each group here is closed.
            composer.endReplaceGroup()
            composer.startReplaceGroup(412847083); var widthSetter = composer.rememberedValue()
            // There are no keys here, so the setter is created once and stays bound to
            // `$noticeWidth$delegate`. It is handed to LoginHero as its width callback.
            if (widthSetter === empty) {
                widthSetter = StateSetter(`$noticeWidth$delegate`, 0)
                composer.updateRememberedValue(widthSetter)
            }
            val onHeroWidth = widthSetter as (Any?) -> Unit
            composer.endReplaceGroup()
            // LoginHero receives a drawable resource id, the localized title, the container width,
            // the bottom zone height, the width callback, the height modifier and the tap
            // modifier, in that positional order.
            LoginScreen.LoginHero(
                2131231053,
                heroTitle,
                `$containerWidth`,
                `$availableBottomZoneHeight`,
                onHeroWidth,
                heroModifier,
                tapModifier,
            )

            // The content column's graphics layer is driven by a LayerTransform built from the two
            // notice measurements and `$layoutDensityDp`, rebuilt when any of them changes. The
            // notice below gets a separate instance with last argument 0 instead of 1.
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
            val contentLayerModifier = modifier.graphicsLayer { contentLayerBlock(this) }
            val contentColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment)
            val contentKeyHash = composer.compoundKeyHash
            val contentLocals = composer.currentCompositionLocalMap
            // The second node is the content column, nested in the scrolling column and shifted by
            // that layer. It holds the offset spacer and the form column.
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
                composer.updateRememberedValue(contentKeyHash); composer.apply(contentKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(contentMaterialized, setModifier)
            // Spacer sized by the third layout value, the one cut by at most 56.
            Spacer(modifier.height(normalLayout.heroContentOffsetPx.dp))
            val formModifier = modifier.fillMaxWidth(1.0f)
            composer.startReplaceGroup(-105061198)
            var topHeightRecorder = composer.rememberedValue()
            // Created once with no keys. Each size change of the form column is passed to it along
            // with `$isPrivacyInteractionEnabled$delegate`, the same state read at the top of
            // Content as the first measured height.
            if (topHeightRecorder === empty) {
                topHeightRecorder = HeightRecorder(`$isPrivacyInteractionEnabled$delegate`, 2)
                composer.updateRememberedValue(topHeightRecorder)
            }
            val onFormSized = topHeightRecorder as (Any?) -> Unit
            composer.endReplaceGroup()
            // onSizeChanged comes before the padding, so the reported size includes the horizontal
            // screen padding.
            val formColumnModifier = formModifier.onSizeChanged { onFormSized(it) }
                .padding(horizontal = LoginScreen.ScreenHorizontalPadding.dp)
            val formColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment)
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
                composer.updateRememberedValue(formKeyHash); composer.apply(formKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(formMaterialized, setModifier)
            // The panel box caps its width at LoginScreen.InputPanelMaxWidth, then fills it, with
            // the surface colour drawn on a rectangle. Its children stack from the top-start
            // corner.
            val panelModifier = modifier.widthIn(max = LoginScreen.InputPanelMaxWidth.dp).fillMaxWidth(1.0f)
                .background(app.ui.surfaceColor(), RectangleShape)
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
                composer.updateRememberedValue(panelKeyHash); composer.apply(panelKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(panelMaterialized, setModifier)
            // The innermost column holds the method list, the separator and the input form.
            val listColumnModifier = modifier.fillMaxWidth(1.0f)
            val listColumnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment)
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
                composer.updateRememberedValue(listKeyHash); composer.apply(listKeyHash, setKeyHash)
            }
            Updater<Nothing>(composer).set(listMaterialized, setModifier)

            // The method list and its remembered selection callback sit in a replace group.
            // Skipping them when availableMethods is empty then does not shift the slots of the
            // groups that follow.
            composer.startReplaceGroup(-1306976094)
            val availableMethods = `$availableMethods`
            val noMethods = availableMethods.isEmpty()
            val inputLiftState = `$overseasInputLiftTransition$delegate`
            val loginUiState = `$loginUiState`
            val revealProgress = `$noticeRevealProgress$delegate`
            if (!noMethods) {
                val selectedProvider = loginUiState.selectedProvider
                val loading = loginUiState.isLoading
                composer.startReplaceGroup(-1306965030)
                val onSelectMethod = `$onSelectMethod`
                val selectChanged = composer.changed(onSelectMethod)
                var selectCallback = composer.rememberedValue()
                if (selectChanged || selectCallback === empty) {
                    // The callback wraps onSelectMethod together with the reveal progress and
                    // input lift states, and is rebuilt only when onSelectMethod changes.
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
                )
            }
            composer.endReplaceGroup()
            LoginScreen.LoginSeparator(
                modifier.padding(vertical = LoginScreen.SectionSpacing.dp),
            )
            val inputText = loginUiState.inputText
            val inputError = loginUiState.inputError
            val submitting = loginUiState.isSubmitting
            // Input is disabled while a submission is in progress; the submitting flag is also
            // passed on separately.
            val inputEnabled = !submitting
            composer.startReplaceGroup(-1306940922)
            var regionDialogCallback = composer.rememberedValue()
            val regionDialogState = `$showRegionDialog$delegate`
            // With no keys, the callback wrapping the region dialog, reveal progress and input
            // lift states is created once and kept for the life of this slot.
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
                // EmailImeAction is rebuilt only when onSubmit changes. onSubmit itself is also
                // passed unwrapped to the form, next to this wrapper.
                submitCallback = EmailImeAction(onSubmit, revealProgress, inputLiftState)
                composer.updateRememberedValue(submitCallback)
            }
            val onSubmitAction = submitCallback as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1306914610)
            // ScrollIntoViewAction captures `$regionPickerProgress$delegate` as well, but only the
            // scroll state and the two notice measurements are compared. A different picker state
            // object alone does not rebuild it.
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
            // loginUiState and the focus manager are compared by identity with changedInstance,
            // the rest with changed. Any difference rebuilds SubmitAction, which captures all six
            // values plus the three mutable states.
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
            // Argument order matters: after the text fields come the dialog callback, the
            // unwrapped onSubmit, the IME wrapper, the scroll callback and the submit action.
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
            )
            // Cleared below while loading, submitting or verifying, or once a provider is
            // selected; the notice receives the result.
            var noticeEnabled = true
            // These four calls close, innermost first, the list column, the panel box, the form
            // column and the content column. The two spacers that follow are children of the outer
            // scrolling column.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            composer.endNode()
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // A weight-1 spacer with fill absorbs whatever height the column's minimum leaves
            // over, pushing the next spacer to the bottom of the scrolled area.
            Spacer(LayoutWeightElement(1.0f, true))
            // This spacer matches the notice height held in `$canSubmit$delegate`, without the
            // overlap subtraction used for the hero. It reserves room at the end of the column for
            // the area the bottom-aligned notice covers.
            Spacer(modifier.height(with(`$density`) { `$canSubmit$delegate`.intValue.toDp() }))
            // Closes the outer scrolling column; from here on, children belong directly to the
            // box.
            composer.endNode()
            // Example: a selected provider alone is enough to disable the notice, even when
            // nothing is loading.
            if (loginUiState.isLoading ||
                loginUiState.selectedProvider != null ||
                loginUiState.isSubmitting ||
                loginUiState.isVerifying
            ) {
                noticeEnabled = false
            }

            // Each of the three notice callbacks wraps its own handler with the reveal and input
            // lift states in a NoticeLinkAction. The last argument (0, 1 or 2) differs per link,
            // and each is rebuilt only when its handler changes.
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
            // align comes from the box scope, so the notice is placed at the bottom centre over
            // the scrolling column rather than inside it.
            val noticeModifier = with(boxScope) { modifier.align(Alignment.BottomCenter) }
            composer.startReplaceGroup(-392322890)
            var bottomHeightRecorder = composer.rememberedValue()
            if (bottomHeightRecorder === empty) {
                // Created once, it receives the notice's size changes along with
                // `$canSubmit$delegate`, the state read above as the bottom height.
                bottomHeightRecorder = HeightRecorder(`$canSubmit$delegate`, 1)
                composer.updateRememberedValue(bottomHeightRecorder)
            }
            val onNoticeSized = bottomHeightRecorder as (Any?) -> Unit
            composer.endReplaceGroup()
            val sizedNoticeModifier = noticeModifier.onSizeChanged { onNoticeSized(it) }
            composer.startReplaceGroup(-392320788)
            val noticeLayerChanged =
                composer.changed(noticeTopHeight) or composer.changed(noticeBottomHeight) or composer.changed(layoutDensity)
            var noticeLayer = composer.rememberedValue()
            if (noticeLayerChanged || noticeLayer === empty) {
                // Uses the same inputs as the content column's transform but last argument 0, so
                // the notice's layer is computed separately from the content's.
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
                sizedNoticeModifier.graphicsLayer { noticeLayerBlock(this) },
            )
            // Reads the message host from the composition locals; the cast fails if the provided
            // value is not a FeedbackHost.
            val feedbackHost = composer.consume(FeedbackLocals.messageHost) as FeedbackHost
            val message = loginUiState.toastMessage
            composer.startReplaceGroup(-392311580)
            // The effect object is rebuilt when the message, the host instance or
            // onRegionSwitchTap changes.
            val messageChanged = composer.changed(message) or composer.changedInstance(feedbackHost)
            val onRegionSwitchTap = `$onRegionSwitchTap`
            val messageInputsChanged = messageChanged or composer.changed(onRegionSwitchTap)
            var messageEffect = composer.rememberedValue()
            if (messageInputsChanged || messageEffect === empty) {
                messageEffect = FeedbackEffect(message, feedbackHost, onRegionSwitchTap, null)
                composer.updateRememberedValue(messageEffect)
            }
            val messageBlock = messageEffect as FeedbackEffect
            composer.endReplaceGroup()
            // Keyed only on the message, so a new host or onRegionSwitchTap alone does not restart
            // the running effect. A message equal to the previous one does not restart it either.
            LaunchedEffect(message) { messageBlock.run() }
        }
        // Both branches end here, so Content always returns Unit.
        return Unit
    }
}
