@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui3

import androidx.compose.foundation.layout.fillMaxWidth

import androidx.compose.foundation.layout.fillMaxSize

import botlist.BotListItemsLambda
import botlist.CallbackLambda
import chat.ApprovalSets
import chat.ApprovalViews
import chat.AskUserDraft
import chat.AskUserDraftEffect
import chat.AskUserViews
import chat.ChatScreenModel
import app.chat.ChatViewModel
import chat.DraftCacheEntry
import chat.PlanReviewViews
import chat.SetLambda
import chat.SizeChangedCallback
import chat.StatelessLambda
import chat.TaskQueueViews
import chat.ViewModelActionLambda
import com.alnevio.mobile.features.qbot.QbotBotListPage
import common.StatusViews
import app.model.Approval
import entities.AskUserContent
import app.model.AskUserPrompt
import entities.Message
import entities.SubmittedAskUserState
import entities.TaskQueueSnapshot
import home.HomeUiState
import lists.ListViews
import navigation.NavigationLocals
import navigation.Navigator
import navigation.Screen
import qbot.QbotBotListViewModel
import qbot.QbotListActions
import qbot.QbotListComposables
import qbot.ViewModelActionReference
import qbot.ViewModelCallReference
import qbot.ViewModelQueryReference
import references.ViewModelBiReference
import references.ViewModelTriReference
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.reflect.KFunction
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.zIndex
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.columnMeasurePolicy

// Kinds 0 (home screen content) and 1 (qbot bot list inside PullToRefreshBox) of the first commit's ContentLambdas
// bag, whose kind 2 is ConversationContent (ConversationContent.kt); no file builds them. Moved here line for line,
// out of the build.
/**
 * Bodies of three composable lambdas sharing one class; [kind] selects the one that [h] runs:
 * 0 = home screen content, 1 = qbot bot list inside `PullToRefreshBox`,
 * 2 = task queue, approvals and ask-user prompts inside `AnimatedVisibility`.
 */
class ContentLambdas : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each constructor stores different objects in these shared fields, so the casts in h must
     * match what the constructor for the same kind stored. Changing the order or type of a
     * constructor argument means changing the matching casts below.
     */
    @JvmField val kind: Int
    @JvmField val state: MutableState<Any?>
    @JvmField val owner: Any?
    @JvmField val model: Any?
    @JvmField val target: Any?
    @JvmField val host: Any?
    @JvmField val handler: Any?
    @JvmField val items: Any?
    @JvmField val selection: Any?
    @JvmField val content: Any?
    @JvmField val tracker: Any?


    constructor(
        page: QbotBotListPage?,
        viewModel: QbotBotListViewModel,
        onEmptyAction: Function1<Any?, Any?>,
        listState: LazyListState,
        onBotClick: Function1<Any?, Any?>,
        onBotAction: Function2<Any?, Any?, Any?>,
        botActionContent: Function3<Any?, Any?, Any?, Any?>,
        actions: QbotListActions,
        state: MutableState<Any?>,
        selectedState: MutableState<Any?>,
    ) {
        // Kind 1 is the bot list. Unlike kind 0, items holds the bot click callback and handler
        // holds the bot action callback.
        kind = 1
        owner = page
        model = viewModel
        target = onEmptyAction
        host = listState
        items = onBotClick
        handler = onBotAction
        content = botActionContent
        tracker = actions
        this.state = state
        selection = selectedState
    }

    constructor(
        onBack: Function0<Any?>,
        navigator: Navigator,
        chatModel: ChatScreenModel,
        homeState: HomeUiState,
        onNavigate: Function2<Any?, Any?, Any?>,
        indexState: MutableIntState,
        state: MutableState<Any?>,
        progressState: State<Any?>,
        selectedState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) {
        // Kind 0 is the home screen. Every field is read back in branch 0 with the exact type
        // assigned here.
        kind = 0
        owner = onBack
        model = navigator
        target = chatModel
        host = homeState
        handler = onNavigate
        items = indexState
        this.state = state
        tracker = progressState
        selection = selectedState
        content = extraState
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each branch returns the same unit value. The skip check and group calls in each branch
        // follow the composer's usual rules.
        when (kind) {
            0 -> {
                val listModifier = scope as Modifier
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                // If bits 1 and 2 of changed are both clear, the caller did not report whether the
                // scope changed. The composer compares it to the remembered value instead: 4 means
                // changed and 2 means unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(listModifier)) 4 else 2) else changed
                // When the scope is unchanged and bit 16 is clear, and the composer allows
                // skipping, composer.Y skips the whole body. For example, dirty = 2 or 18 masked
                // with 0x13 gives 2 or 18, and only 18 skips.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The home body runs with the current screen set to Screen.Home, so anything
                    // below that reads the navigation local sees Home.
                    val providedScreen = NavigationLocals.localScreen.provides(Screen.Home)
                    val onBack = owner as Function0<Any?>
                    val navigator = model as Navigator
                    val chatModel = target as ChatScreenModel
                    val homeState = host as HomeUiState
                    val onNavigate = handler as Function2<Any?, Any?, Any?>
                    val indexState = items as MutableIntState
                    val progressState = tracker as State<Any?>
                    val selectedState = selection as MutableState<Any?>
                    val extraState = content as MutableState<Any?>
                    val sharedState = state
                    CompositionLocalProvider(providedScreen, rememberComposableLambda(-636564360, true, HomeScreenBody(
                                onBack, listModifier, navigator, chatModel, homeState, onNavigate, indexState,
                                sharedState, progressState, selectedState, extraState,
                            )), composer, 56)
                }
                // This is returned whether the body was skipped or composed.
                return Unit
            }
            1 -> {
                val actions = tracker as QbotListActions
                val boxScope = scope as BoxScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val onEmptyAction = target as Function1<Any?, Any?>
                val topAlignment = Alignment.TopCenter
                val viewModel = model as QbotBotListViewModel
                val page = owner as QbotBotListPage?
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(boxScope)) 4 else 2) else changed
                // This uses the same skip rule as branch 0, applied to the box scope.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifierCompanion = Modifier
                    // With no page and no error, the list is still in its first load. The spinner
                    // shows only while isLoading is true. Otherwise this branch shows nothing.
                    if (page == null && !viewModel.hasError()) {
                        // The integer keys passed to e0 identify groups. Every e0 must be closed
                        // by exactly one q(false) on every path, or the composer's group structure
                        // goes out of balance.
                        composer.startReplaceGroup(1858782797)
                        if (viewModel.isLoading.value as Boolean) {
                            // Box holding the loading indicator.
                            val alignedModifier = boxScope.align(modifierCompanion, topAlignment)
                            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                            val compoundKey = composer.compoundKeyHash
                            val localMap = composer.currentCompositionLocalMap
                            val materialized = composer.materializeModifier(alignedModifier)
                            val nodeFactory = ComposeUiNode.Constructor
                            // This starts a layout node. While inserting (composer.inserting), a new node
                            // is created from the factory. Otherwise the existing node is reused,
                            // and only the properties set below are updated.
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeFactory)
                            } else {
                                composer.useNode()
                            }
                            Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                            val setCompositeKey = ComposeUiNode.SetCompositeKeyHash
                            // The composite key is written only for a new node or when the stored
                            // key differs. This keeps saved state tied to the right position in
                            // the tree.
                            if (composer.inserting || composer.rememberedValue() != compoundKey) {
                                androidx.lifecycle.d0_2.v(compoundKey, composer, compoundKey, setCompositeKey)
                            }
                            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                            StatusViews.LoadingState(0, composer)
                            // q(true) closes the node opened by i0. It is separate from the
                            // surrounding q(false) group ends.
                            composer.endNode()
                        }
                        composer.endReplaceGroup()
                    } else {
                        val empty = Composer.Empty
                        // A null page here means an error was reported, because the branch above
                        // handles the no-page, no-error case. Only a retry button is shown.
                        if (page == null) {
                            // Loading failed: retry button.
                            composer.startReplaceGroup(1861082904)
                            composer.startReplaceGroup(1861083380)
                            val modelChanged = composer.changedInstance(viewModel)
                            var remembered = composer.rememberedValue()
                            // The empty sentinel means nothing has been remembered yet. The
                            // refresh reference is rebuilt only on first use or when the view
                            // model instance changes.
                            if (modelChanged || remembered === empty) {
                                val reference = ViewModelCallReference(
                                    0, viewModel, QbotBotListViewModel::class.java, "refresh", "refresh()V", 0, 2,
                                )
                                composer.updateRememberedValue(reference)
                                remembered = reference
                            }
                            val refresh = remembered as KFunction<Any?>
                            composer.endReplaceGroup()
                            androidx.compose.material3.ButtonKt.TextButton(
                                refresh as Function0<Any?>,
                                androidx.compose.ui.platform.a_2.a(
                                    boxScope.align(modifierCompanion, topAlignment),
                                    "qbot.list.retry",
                                ),
                                false, null, null, null, QbotListComposables.retryButtonContent, composer, 805306368, 508,
                            )
                            composer.endReplaceGroup()
                        } else if ((viewModel.loadCompleted.value as Boolean) && page.items.isEmpty() && page.cursor == null) {
                            // Loaded but no bots.
                            composer.startReplaceGroup(1861092514)
                            composer.startReplaceGroup(1861093041)
                            val actionChanged = composer.changed(onEmptyAction)
                            var remembered = composer.rememberedValue()
                            // The callback is rebuilt whenever onEmptyAction changes, so a tap
                            // always calls the latest action.
                            if (actionChanged || remembered === empty) {
                                remembered = CallbackLambda(3, onEmptyAction)
                                composer.updateRememberedValue(remembered)
                            }
                            val onAction = remembered as Function0<Any?>
                            composer.endReplaceGroup()
                            StatusViews.EmptyState(0, composer, onAction)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(1861096399)
                            val fillModifier = modifierCompanion.fillMaxSize(1.0f)
                            val listState = host as LazyListState
                            val contentPadding = androidx.compose.foundation.layout.a_2.c(0.0f, 8f, 0.0f, 0.0f, 13)
                            composer.startReplaceGroup(1861099437)
                            // The item builder captures all of these values. If any of them
                            // changes, the builder is rebuilt so the list never uses stale
                            // callbacks or a stale page.
                            val invalid = composer.changedInstance(page) or composer.changed(items as Function1<Any?, Any?>) or composer.changedInstance(viewModel) or
                                composer.changedInstance(handler as Function2<Any?, Any?, Any?>) or composer.changed(content as Function3<Any?, Any?, Any?, Any?>) or composer.changed(actions)
                            val currentPage = owner as QbotBotListPage?
                            val onBotClick = items as Function1<Any?, Any?>
                            val onBotAction = handler as Function2<Any?, Any?, Any?>
                            val botActionContent = content as Function3<Any?, Any?, Any?, Any?>
                            val selectedState = selection as MutableState<Any?>
                            var remembered = composer.rememberedValue()
                            if (invalid || remembered === empty) {
                                val sharedState = state
                                remembered = BotListItemsLambda(
                                    currentPage, onBotClick, viewModel, onBotAction, botActionContent, actions,
                                    sharedState, selectedState, 2,
                                )
                                composer.updateRememberedValue(remembered)
                            }
                            val listContent = remembered as Function1<Any?, Any?>
                            composer.endReplaceGroup()
                            ListViews.ScrollingList(
                                fillModifier, listState, contentPadding, false, null, null, null, false, null,
                                listContent, composer, 390, 504,
                            )
                            composer.endReplaceGroup()
                        }
                    }
                }
                return Unit
            }
            else -> throw IllegalStateException("ContentLambdas: kind 2 is ConversationContent")
        }
    }
}
