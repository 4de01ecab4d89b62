// The first commit's botListContent in its Composer-by-hand form (over qbot.AccountRepository, BotSettings and
// SessionPoller and the list body, header and dialog classes no file holds); its Java caller
// (app/cytalio/ChatInputBinder) calls the one built shape, app/support/BotListContent.kt. Moved here line for line,
// out of the build.
@file:JvmMultifileClass
@file:JvmName("BotListKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.support


import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.mutableStateOf
import androidx.compose.foundation.background
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import android.content.res.Configuration
import android.text.format.DateFormat
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import botlist.BotListBody
import botlist.ConfirmBotAction
import buttons.HeaderButtons
import checks.Preconditions
import clock.ClockState
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import common.TextUnits
import app.ui.AppTheme
import design.FourArgCallback
import design.LayoutInfo
import design.LayoutLocals
import app.ui.LayoutMode
import design.PageContent
import app.ui3.StateCallback
import design.ThreeArgCallback
import dialogs.BotActionDialogs
import flows.SessionPoller
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.InsetsModifiers
import listui.CreateBotClick
import locals.LifecycleLocals
import material.Texts
import modifier.Alignments
import modifier.EmptyModifier
import androidx.compose.ui.Modifier
import modifier.Modifiers
import node.UiNodeSetters
import platform.PlatformLocals
import platform.WindowInfoState
import qbot.AccountRepository
import qbot.BotAction
import qbot.BotListIcons
import qbot.BotListRestart
import app.cytalio.BotListStore
import qbot.BotSettings
import qbot.EmptyListEffect
import qbot.HomeHintEffect
import qbot.ListChangesCollector
import qbot.ListTopEffect
import qbot.MenuClickHandler
import qbot.PullToRefreshReference
import app.cytalio.QbotBotListActions
import app.cytalio.QbotRepository
import qbot.ResumedStateObserver
import refresh.PullToRefresh
import res.StringResources
import androidx.compose.runtime.Composer
import runtime.ComposerConstants
import runtime.Effects
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import scrolling.ScrollStates
import semantics.SemanticsModifiers
import shapes.Shapes
import shell.DateLabelFormatter
import shell.ToastHost
import shell.ToastLocals
import text.FontWeights
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import android.graphics.Color
import botlist.HintArrowDrawer
import design.LabelSemantics
import java.util.concurrent.atomic.AtomicBoolean
import lazy.ListPosition
import qbot.BotListColors
import scroll.LifecycleResumeObserver
import scroll.ScrollControllerBinding
import shell.ScrollLocals
import shell.ScrollToTopController
    internal fun botListContent(
        owner: AccountRepository,
        repository: QbotRepository,
        settings: BotSettings,
        modifier: Modifier,
        actions: QbotBotListActions?,
        loadAvatar: Function2<*, *, *>,
        pendingRequest: Pair<*, *>?,
        listChanges: SessionPoller,
        onAvatarRendered: Function3<*, *, *, *>,
        onUnreadTotal: Function1<*, *>,
        homeHintEnabled: Boolean,
        onHomeHintRequested: Function0<*>?,
        onHomeHintDisplayed: Function0<*>?,
        composer: Composer,
        changedFlags: Int,
    ) {
        composer.startRestartGroup(2043391398)
        val ownerFlags = changedFlags or (if (composer.changed(owner)) 4 else 2)
        val repositoryFlags = ownerFlags or (if (composer.changedInstance(repository)) 32 else 16)
        val dirty = repositoryFlags or (if (composer.changed(settings)) 256 else 128) or
            (if (composer.changed(modifier)) 2048 else 1024) or
            (if (composer.changed(actions)) 16384 else 8192) or
            (if (composer.changedInstance(loadAvatar)) 131072 else 65536) or
            (if (composer.changedInstance(pendingRequest)) 1048576 else 524288) or
            (if (composer.changedInstance(listChanges)) 8388608 else 4194304) or
            (if (composer.changedInstance(onAvatarRendered)) 67108864 else 33554432) or
            (if (composer.changedInstance(onUnreadTotal)) 536870912 else 268435456)
        val hintFlags = (if (composer.changed(homeHintEnabled)) 4 else 2) or
            (if (composer.changedInstance(onHomeHintRequested)) 32 else 16) or
            (if (composer.changedInstance(onHomeHintDisplayed)) 256 else 128)
        if ((dirty and 0x12492493) == 306783378 && (hintFlags and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            var scopeValue = composer.rememberedValue()
            val empty = ComposerConstants.EMPTY
            if (scopeValue === empty) {
                scopeValue = Effects.createCompositionScope(composer)
                composer.updateRememberedValue(scopeValue)
            }
            val scope = scopeValue as CoroutineScope
            composer.startReplaceGroup(-840686782)
            val storeChanged = ((dirty and 0xe) == 4) or composer.changed(repository) or ((dirty and 0x380) == 256)
            var storeValue = composer.rememberedValue()
            if (storeChanged || storeValue === empty) {
                storeValue = BotListStore(scope, owner, repository, settings, onUnreadTotal)
                composer.updateRememberedValue(storeValue)
            }
            val store = storeValue as BotListStore
            composer.endReplaceGroup()
            composer.startReplaceGroup(-840682162)
            var scrollRequestValue = composer.rememberedValue()
            if (scrollRequestValue === empty) {
                scrollRequestValue = Effects.mutableStateOf(null)
                composer.updateRememberedValue(scrollRequestValue)
            }
            val scrollRequest = scrollRequestValue as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-840679996)
            var pendingActionValue = composer.rememberedValue()
            if (pendingActionValue === empty) {
                pendingActionValue = Effects.mutableStateOf(null)
                composer.updateRememberedValue(pendingActionValue)
            }
            val pendingAction = pendingActionValue as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-840677050)
            var emptyHandledValue = composer.rememberedValue()
            if (emptyHandledValue === empty) {
                emptyHandledValue = Effects.mutableStateOf(false)
                composer.updateRememberedValue(emptyHandledValue)
            }
            val emptyHandled = emptyHandledValue as MutableState<Any?>
            composer.endReplaceGroup()
            val listScroll = ScrollStates.rememberListScroll(0, 3, composer)
            val scrollFlag = listScroll.scrollFlag.current()
            composer.startReplaceGroup(-840672923)
            val listScrollChanged = composer.changed(listScroll)
            var topEffect = composer.rememberedValue()
            if (listScrollChanged || topEffect === empty) {
                topEffect = ListTopEffect(listScroll, scrollRequest, null)
                composer.updateRememberedValue(topEffect)
            }
            val topEffectBlock = topEffect as Function2<*, *, *>
            composer.endReplaceGroup()
            Effects.launchedEffect(composer, scrollFlag, topEffectBlock)
            var lifecycle = (composer.consume(LifecycleLocals.owner) as LifecycleOwner).lifecycle
            composer.startReplaceGroup(-840668219)
            val lifecycleChanged = composer.changed(lifecycle)
            var resumedValue = composer.rememberedValue()
            if (lifecycleChanged || resumedValue === empty) {
                resumedValue = Effects.mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                composer.updateRememberedValue(resumedValue)
            }
            val resumed = resumedValue as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-840663903)
            val observerChanged = composer.changed(resumed) or composer.changedInstance(lifecycle)
            var observerValue = composer.rememberedValue()
            if (observerChanged || observerValue === empty) {
                observerValue = ResumedStateObserver(lifecycle, resumed, 0)
                composer.updateRememberedValue(observerValue)
            }
            val observer = observerValue as Function1<*, *>
            composer.endReplaceGroup()
            Effects.disposableEffect(lifecycle, observer, composer)
            val latestRequest = Effects.rememberUpdatedState(pendingRequest, composer)
            composer.startReplaceGroup(-840651922)
            val collectorChanged = composer.changedInstance(lifecycle) or composer.changedInstance(store) or
                composer.changed(latestRequest) or composer.changedInstance(listChanges)
            var collectorValue = composer.rememberedValue()
            if (collectorChanged || collectorValue === empty) {
                collectorValue = ListChangesCollector(lifecycle, store, listChanges, latestRequest, null)
                composer.updateRememberedValue(collectorValue)
            }
            val collector = collectorValue as Function2<*, *, *>
            composer.endReplaceGroup()
            Effects.launchedEffect3(store, lifecycle, listChanges, collector, composer)
            val page: QbotBotListPage? = store.currentPage()
            val loaded = store.hasLoaded
            val toastHost = composer.consume(ToastLocals.host) as ToastHost
            val createFeedback = StringResources.stringResource(2131887497, arrayOf(), composer)
            composer.startReplaceGroup(-840633821)
            val createDepsChanged = composer.changedInstance(store) or composer.changedInstance(toastHost) or
                composer.changed(createFeedback)
            val actionsFlag = dirty and 0xe000
            val createChanged = (actionsFlag == 16384) or createDepsChanged
            var createValue = composer.rememberedValue()
            if (createChanged || createValue === empty) {
                createValue = FourArgCallback(store, toastHost, createFeedback, actions, 10)
                composer.updateRememberedValue(createValue)
            }
            val onCreate = createValue as Function1<*, *>
            composer.endReplaceGroup()
            val showEmpty = (loaded.value as Boolean) && page != null && page.items?.isEmpty() == true &&
                !(store.isFetching.value as Boolean) && !store.hasError() && !store.isLoading() && !page.hasMore()
            composer.startReplaceGroup(-840620388)
            val emptyChanged = composer.changed(showEmpty) or composer.changed(onCreate)
            var emptyEffect = composer.rememberedValue()
            if (emptyChanged || emptyEffect === empty) {
                emptyEffect = EmptyListEffect(showEmpty, onCreate, emptyHandled, null)
                composer.updateRememberedValue(emptyEffect)
            }
            val emptyEffectBlock = emptyEffect as Function2<*, *, *>
            composer.endReplaceGroup()
            Effects.launchedEffect(composer, showEmpty, emptyEffectBlock)
            composer.startReplaceGroup(-840615731)
            val hintAllowed = homeHintEnabled && (resumed.value as Boolean) &&
                (composer.consume(PlatformLocals.windowInfo) as WindowInfoState).isWindowFocused()
            composer.endReplaceGroup()
            val showHint = hintAllowed && pendingAction.value == null &&
                ((loaded.value as Boolean) || store.hasError()) && (!showEmpty || (emptyHandled.value as Boolean))
            composer.startReplaceGroup(-840608954)
            var hintVisibleValue = composer.rememberedValue()
            if (hintVisibleValue === empty) {
                hintVisibleValue = Effects.mutableStateOf(false)
                composer.updateRememberedValue(hintVisibleValue)
            }
            val hintVisible = hintVisibleValue as MutableState<Any?>
            composer.endReplaceGroup()
            composer.startReplaceGroup(-840606647)
            val hintChanged = composer.changed(showHint) or ((hintFlags and 0x70) == 32)
            var hintEffect = composer.rememberedValue()
            if (hintChanged || hintEffect === empty) {
                hintEffect = HomeHintEffect(showHint, onHomeHintRequested, hintVisible, null)
                composer.updateRememberedValue(hintEffect)
            }
            val hintEffectBlock = hintEffect as Function2<*, *, *>
            composer.endReplaceGroup()
            Effects.launchedEffect(composer, showHint, hintEffectBlock)
            composer.startReplaceGroup(-82917133)
            var locale = (composer.consume(AndroidCompositionLocals_androidKt.a) as Configuration).locales.get(0)
            if (locale == null) {
                locale = Locale.getDefault()
            }
            val zone = ZoneId.systemDefault()
            val today = ClockState.rememberNow(composer).atZone(zone).toLocalDate()
            composer.startReplaceGroup(-2100392230)
            val dayLocaleChanged = composer.changed(locale)
            var dayFormatterValue = composer.rememberedValue()
            if (dayLocaleChanged || dayFormatterValue === empty) {
                dayFormatterValue = DateTimeFormatter.ofPattern("", locale)
                composer.updateRememberedValue(dayFormatterValue)
            }
            val dayFormatter = dayFormatterValue as DateTimeFormatter
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2100389543)
            val weekdayLocaleChanged = composer.changed(locale)
            var weekdayFormatterValue = composer.rememberedValue()
            if (weekdayLocaleChanged || weekdayFormatterValue === empty) {
                weekdayFormatterValue = DateTimeFormatter.ofPattern("EEEE", locale)
                composer.updateRememberedValue(weekdayFormatterValue)
            }
            val weekdayFormatter = weekdayFormatterValue as DateTimeFormatter
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2100386940)
            val dateLocaleChanged = composer.changed(locale)
            var dateFormatterValue = composer.rememberedValue()
            if (dateLocaleChanged || dateFormatterValue === empty) {
                dateFormatterValue = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, ""), locale)
                composer.updateRememberedValue(dateFormatterValue)
            }
            val dateFormatter = dateFormatterValue as DateTimeFormatter
            composer.endReplaceGroup()
            composer.startReplaceGroup(-2100382849)
            val formatterChanged = composer.changed(today) or composer.changed(zone) or composer.changed(dayFormatter) or
                composer.changed(weekdayFormatter) or composer.changed(dateFormatter)
            var formatValue = composer.rememberedValue()
            if (formatterChanged || formatValue === empty) {
                formatValue = DateLabelFormatter(zone, today, dayFormatter, weekdayFormatter, dateFormatter, 3)
                composer.updateRememberedValue(formatValue)
            }
            val formatDate = formatValue as Function1<*, *>
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            val dualPane = (composer.consume(LayoutLocals.current) as LayoutInfo).mode == LayoutMode.Dual
            val rootModifier = androidx.compose.ui.platform.a_2.a(
                InsetsModifiers.navigationBarsPadding(
                    InsetsModifiers.statusBarsPadding(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                            AppTheme.colors(composer).background,
                            Shapes.rectangle,
                        ),
                    ),
                ),
                "",
            )
            val topStart = Alignments.topStart
            val rootPolicy = Boxes.measurePolicy(topStart, false)
            val rootKeyHash = composer.compoundKeyHash
            val rootLocals = composer.currentCompositionLocalMap
            val rootMaterialized = Modifiers.materialize(composer, rootModifier)
            val nodeFactory = UiNodeSetters.nodeFactory
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
            Effects.setNodeValue(composer, rootPolicy, setMeasurePolicy)
            val setLocalMap = UiNodeSetters.setLocalMap
            Effects.setNodeValue(composer, rootLocals, setLocalMap)
            val setCompositeKeyHash = UiNodeSetters.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rootKeyHash) {
                composer.updateRememberedValue(rootKeyHash)
                composer.applyToNode(rootKeyHash, setCompositeKeyHash)
            }
            val setModifier = UiNodeSetters.setModifier
            Effects.setNodeValue(composer, rootMaterialized, setModifier)
            val base = EmptyModifier.INSTANCE
            val columnModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
            val columnPolicy = Columns.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = Modifiers.materialize(composer, columnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Effects.setNodeValue(composer, columnPolicy, setMeasurePolicy)
            Effects.setNodeValue(composer, columnLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                composer.updateRememberedValue(columnKeyHash)
                composer.applyToNode(columnKeyHash, setCompositeKeyHash)
            }
            Effects.setNodeValue(composer, columnMaterialized, setModifier)
            val headerModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.d_2.g(
                    androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                    if (dualPane) 44f else 68f,
                ),
                if (dualPane) 10f else 20f,
                0.0f,
                2,
            )
            val headerPolicy = Boxes.measurePolicy(topStart, false)
            val headerKeyHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap
            val headerMaterialized = Modifiers.materialize(composer, headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Effects.setNodeValue(composer, headerPolicy, setMeasurePolicy)
            Effects.setNodeValue(composer, headerLocals, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                composer.updateRememberedValue(headerKeyHash)
                composer.applyToNode(headerKeyHash, setCompositeKeyHash)
            }
            Effects.setNodeValue(composer, headerMaterialized, setModifier)
            val menuLabel = StringResources.stringResource(2131887500, arrayOf(), composer)
            val centerStart = Alignments.centerStart
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val menuModifier = boxScope.a(base, centerStart)
            composer.startReplaceGroup(1861030402)
            val menuChanged = actionsFlag == 16384
            var menuValue = composer.rememberedValue()
            if (menuChanged || menuValue === empty) {
                menuValue = MenuClickHandler(actions, 2, hintVisible)
                composer.updateRememberedValue(menuValue)
            }
            val onMenu = menuValue as Function0<*>
            composer.endReplaceGroup()
            HeaderButtons.iconButton(menuLabel, "taskList.navigationMenuButton", menuModifier, onMenu, BotListIcons.menu, composer, 24624, 0)
            val titleText = StringResources.stringResource(2131887519, arrayOf(), composer)
            val titleModifier = boxScope.a(base, Alignments.center)
            val titleColor = AppTheme.colors(composer).textPrimary
            val titleSize = TextUnits.sp(17)
            val titleLineHeight = TextUnits.sp(22)
            Texts.text(
                titleText, titleModifier, titleColor, titleSize, null, FontWeights.emphasis, null, 0L, null, null,
                titleLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 130000,
            )
            val createLabel = StringResources.stringResource(2131887492, arrayOf(), composer)
            val createModifier = boxScope.a(base, Alignments.centerEnd)
            composer.startReplaceGroup(1861046642)
            val createClickChanged = composer.changed(onCreate)
            var createClickValue = composer.rememberedValue()
            if (createClickChanged || createClickValue === empty) {
                createClickValue = CreateBotClick(2, onCreate)
                composer.updateRememberedValue(createClickValue)
            }
            val onCreateClick = createClickValue as Function0<*>
            composer.endReplaceGroup()
            HeaderButtons.iconButton(
                createLabel, "qbot.list.create", createModifier, onCreateClick,
                ComposableLambdas.remember(1167559616, composer, PageContent(4, page)), composer, 24624, 0,
            )
            composer.endNode()
            val refreshLabel = StringResources.stringResource(2131887555, arrayOf(), composer)
            val refreshing = store.isRefreshing.value as Boolean
            composer.startReplaceGroup(1180276059)
            val refreshStoreChanged = composer.changedInstance(store)
            var refreshValue = composer.rememberedValue()
            if (refreshStoreChanged || refreshValue === empty) {
                refreshValue = PullToRefreshReference(0, store, BotListStore::class.java, "pullToRefresh", "pullToRefresh()V", 0, 1)
                composer.updateRememberedValue(refreshValue)
            }
            composer.endReplaceGroup()
            val onRefresh = refreshValue as Function0<*>
            if (!(1.0f > 0.0)) {
                Preconditions.throwIllegalArgument("invalid weight; must be greater than zero")
            }
            val weightModifier = androidx.compose.ui.platform.a_2.a(
                androidx.compose.foundation.layout.d_2.e(LayoutWeightElement(1.0f, true), 1.0f),
                "qbot.list.refresh",
            )
            composer.startReplaceGroup(1180280207)
            val refreshSemanticsChanged = composer.changedInstance(page) or composer.changed(refreshLabel) or
                composer.changedInstance(store)
            var refreshSemanticsValue = composer.rememberedValue()
            if (refreshSemanticsChanged || refreshSemanticsValue === empty) {
                refreshSemanticsValue = ThreeArgCallback(page, refreshLabel, store, 22)
                composer.updateRememberedValue(refreshSemanticsValue)
            }
            val refreshSemantics = refreshSemanticsValue as Function1<*, *>
            composer.endReplaceGroup()
            val refreshModifier = SemanticsModifiers.semantics(weightModifier, false, refreshSemantics)
            PullToRefresh.box(
                refreshing, onRefresh, refreshModifier, null, null, null,
                ComposableLambdas.remember(
                    -2113711856,
                    composer,
                    BotListBody(
                        page, store, onCreate, listScroll, formatDate, loadAvatar, onAvatarRendered, actions,
                        scrollRequest, pendingAction,
                    ),
                ),
                composer, 1572864, 56,
            )
            composer.endNode()
            composer.startReplaceGroup(-794824851)
            if (showHint && (hintVisible.value as Boolean)) {
                val hintModifier = androidx.compose.foundation.layout.a_2.q(
                    boxScope.a(base, topStart),
                    if (dualPane) 10f else 20f,
                    (if (dualPane) 44 else 68).toFloat() + 4,
                    0.0f,
                    0.0f,
                    12,
                )
                composer.startReplaceGroup(-794815365)
                var closeValue = composer.rememberedValue()
                if (closeValue === empty) {
                    closeValue = StateCallback(hintVisible, 19)
                    composer.updateRememberedValue(closeValue)
                }
                val onCloseHint = closeValue as Function0<*>
                composer.endReplaceGroup()
                homeReturnHintContent(hintModifier, onCloseHint, onHomeHintDisplayed, composer, (hintFlags and 0x380) or 0x30)
            }
            composer.endReplaceGroup()
            composer.endNode()
            val action = pendingAction.value as Pair<*, *>?
            if (action != null) {
                val botId = action.first as String
                val kind = action.second as BotAction
                val deleting = kind == BotAction.Delete
                val total = page?.total
                val onlyOne = page != null && total != null && total == 1L
                var botName: String? = null
                if (page != null) {
                    val bots = page.items
                    if (bots != null) {
                        val match = bots.firstOrNull { (it as QbotProfileResponse).id == botId } as QbotProfileResponse?
                        if (match != null) {
                            botName = match.name
                            if (botName == null || botName.isBlank()) {
                                botName = null
                            }
                        }
                    }
                }
                composer.startReplaceGroup(-794809190)
                var dismissValue = composer.rememberedValue()
                if (dismissValue === empty) {
                    dismissValue = StateCallback(pendingAction, 20)
                    composer.updateRememberedValue(dismissValue)
                }
                val onDismiss = dismissValue as Function0<*>
                composer.endReplaceGroup()
                composer.startReplaceGroup(-794807486)
                val confirmChanged = (actionsFlag == 16384) or
                    (composer.changedInstance(store) or composer.changed(botId) or composer.changed(kind))
                var confirmValue = composer.rememberedValue()
                if (confirmChanged || confirmValue === empty) {
                    confirmValue = ConfirmBotAction(store, botId, kind, actions, pendingAction, 3)
                    composer.updateRememberedValue(confirmValue)
                }
                val onConfirm = confirmValue as Function0<*>
                composer.endReplaceGroup()
                BotActionDialogs.confirm(onDismiss, onConfirm, deleting, botName, onlyOne, composer, 6, 0)
            }
        }
        val restartScope = composer.endRestartGroup()
        if (restartScope != null) {
            restartScope.block = BotListRestart(
                owner, repository, settings, modifier, actions, loadAvatar, pendingRequest, listChanges,
                onAvatarRendered, onUnreadTotal, homeHintEnabled, onHomeHintRequested, onHomeHintDisplayed, changedFlags,
            )
        }
    }
