package app.ui3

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

/**
 * Bodies of three composable lambdas sharing one class; [kind] selects the one that [h] runs:
 * 0 = home screen content, 1 = qbot bot list inside `PullToRefreshBox`,
 * 2 = task queue, approvals and ask-user prompts inside `AnimatedVisibility`.
 */
class ContentLambdas : jc.o_2 {
    /**
     * Each constructor stores different objects in these shared fields, so the casts in h must
     * match what the constructor for the same kind stored. Changing the order or type of a
     * constructor argument means changing the matching casts below.
     */
    @JvmField val kind: Int
    @JvmField val state: O0.a0_2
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
        state: O0.a0_2,
        density: W1.c_2,
        taskQueue: TaskQueueSnapshot,
        planApproval: Approval?,
        viewModel: ChatViewModel,
        submittingPlanIds: LinkedHashSet<String>,
        approvals: List<Approval>,
        submittingApprovalIds: LinkedHashSet<String>,
        askUserPrompts: List<AskUserPrompt>,
        submittingPromptIds: LinkedHashSet<String>,
    ) {
        // Kind 2 is the chat overlay. Here state is the height state that the size callback writes
        // to, and owner is the density used to convert the measured size.
        kind = 2
        this.state = state
        owner = density
        model = taskQueue
        target = planApproval
        host = viewModel
        handler = submittingPlanIds
        items = approvals
        selection = submittingApprovalIds
        content = askUserPrompts
        tracker = submittingPromptIds
    }

    constructor(
        page: QbotBotListPage?,
        viewModel: QbotBotListViewModel,
        onEmptyAction: jc.k_2,
        listState: t0.w_2,
        onBotClick: jc.k_2,
        onBotAction: jc.n_2,
        botActionContent: jc.o_2,
        actions: QbotListActions,
        state: O0.a0_2,
        selectedState: O0.a0_2,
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
        onBack: jc.a_2,
        navigator: Navigator,
        chatModel: ChatScreenModel,
        homeState: HomeUiState,
        onNavigate: jc.n_2,
        indexState: O0.g0_2,
        state: O0.a0_2,
        progressState: O0.b1_2,
        selectedState: O0.a0_2,
        extraState: O0.a0_2,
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
    override fun h(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each branch returns the same unit value. The skip check and group calls in each branch
        // follow the composer's usual rules.
        when (kind) {
            0 -> {
                val listModifier = scope as a1.r_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                // If bits 1 and 2 of changed are both clear, the caller did not report whether the
                // scope changed. The composer compares it to the remembered value instead: 4 means
                // changed and 2 means unchanged.
                val dirty = if ((changed and 6) == 0) changed or (if (composer.g(listModifier)) 4 else 2) else changed
                // When the scope is unchanged and bit 16 is clear, and the composer allows
                // skipping, composer.Y skips the whole body. For example, dirty = 2 or 18 masked
                // with 0x13 gives 2 or 18, and only 18 skips.
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    // The home body runs with the current screen set to Screen.Home, so anything
                    // below that reads the navigation local sees Home.
                    val providedScreen = NavigationLocals.localScreen.a(Screen.Home)
                    val onBack = owner as jc.a_2
                    val navigator = model as Navigator
                    val chatModel = target as ChatScreenModel
                    val homeState = host as HomeUiState
                    val onNavigate = handler as jc.n_2
                    val indexState = items as O0.g0_2
                    val progressState = tracker as O0.b1_2
                    val selectedState = selection as O0.a0_2
                    val extraState = content as O0.a0_2
                    val sharedState = state
                    O0.b_2.a(
                        providedScreen,
                        W0.e_2.e(
                            -636564360,
                            composer,
                            HomeScreenBody(
                                onBack, listModifier, navigator, chatModel, homeState, onNavigate, indexState,
                                sharedState, progressState, selectedState, extraState,
                            ),
                        ),
                        composer,
                        56,
                    )
                }
                // This is returned whether the body was skipped or composed.
                return Vb.r_2.a
            }
            1 -> {
                val actions = tracker as QbotListActions
                val boxScope = scope as r0.s_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                val onEmptyAction = target as jc.k_2
                val topAlignment = a1.c_2.b
                val viewModel = model as QbotBotListViewModel
                val page = owner as QbotBotListPage?
                val dirty = if ((changed and 6) == 0) changed or (if (composer.g(boxScope)) 4 else 2) else changed
                // This uses the same skip rule as branch 0, applied to the box scope.
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    val modifierCompanion = a1.o_2.a
                    // With no page and no error, the list is still in its first load. The spinner
                    // shows only while isLoading is true. Otherwise this branch shows nothing.
                    if (page == null && !viewModel.hasError()) {
                        // The integer keys passed to e0 identify groups. Every e0 must be closed
                        // by exactly one q(false) on every path, or the composer's group structure
                        // goes out of balance.
                        composer.e0(1858782797)
                        if (viewModel.isLoading.value as Boolean) {
                            // Box holding the loading indicator.
                            val alignedModifier = boxScope.a(modifierCompanion, topAlignment)
                            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
                            val compoundKey = composer.P
                            val localMap = composer.m()
                            val materialized = a1.a_2.c(composer, alignedModifier)
                            val nodeFactory = z1.j.b
                            // This starts a layout node. While inserting (composer.O), a new node
                            // is created from the factory. Otherwise the existing node is reused,
                            // and only the properties set below are updated.
                            composer.i0()
                            if (composer.O) {
                                composer.l(nodeFactory)
                            } else {
                                composer.s0()
                            }
                            O0.b_2.H(composer, measurePolicy, z1.j.f)
                            O0.b_2.H(composer, localMap, z1.j.e)
                            val setCompositeKey = z1.j.g
                            // The composite key is written only for a new node or when the stored
                            // key differs. This keeps saved state tied to the right position in
                            // the tree.
                            if (composer.O || composer.Q() != compoundKey) {
                                androidx.lifecycle.d0_2.v(compoundKey, composer, compoundKey, setCompositeKey)
                            }
                            O0.b_2.H(composer, materialized, z1.j.d)
                            StatusViews.LoadingState(0, composer)
                            // q(true) closes the node opened by i0. It is separate from the
                            // surrounding q(false) group ends.
                            composer.q(true)
                        }
                        composer.q(false)
                    } else {
                        val empty = O0.k_2.a
                        // A null page here means an error was reported, because the branch above
                        // handles the no-page, no-error case. Only a retry button is shown.
                        if (page == null) {
                            // Loading failed: retry button.
                            composer.e0(1861082904)
                            composer.e0(1861083380)
                            val modelChanged = composer.i(viewModel)
                            var remembered = composer.Q()
                            // The empty sentinel means nothing has been remembered yet. The
                            // refresh reference is rebuilt only on first use or when the view
                            // model instance changes.
                            if (modelChanged || remembered === empty) {
                                val reference = ViewModelCallReference(
                                    0, viewModel, QbotBotListViewModel::class.java, "refresh", "refresh()V", 0, 2,
                                )
                                composer.p0(reference)
                                remembered = reference
                            }
                            val refresh = remembered as pc.g_2
                            composer.q(false)
                            K0.B0_2.e(
                                refresh as jc.a_2,
                                androidx.compose.ui.platform.a_2.a(
                                    boxScope.a(modifierCompanion, topAlignment),
                                    "qbot.list.retry",
                                ),
                                false, null, null, null, QbotListComposables.retryButtonContent, composer, 805306368, 508,
                            )
                            composer.q(false)
                        } else if ((viewModel.loadCompleted.value as Boolean) && page.items.isEmpty() && page.cursor == null) {
                            // Loaded but no bots.
                            composer.e0(1861092514)
                            composer.e0(1861093041)
                            val actionChanged = composer.g(onEmptyAction)
                            var remembered = composer.Q()
                            // The callback is rebuilt whenever onEmptyAction changes, so a tap
                            // always calls the latest action.
                            if (actionChanged || remembered === empty) {
                                remembered = CallbackLambda(3, onEmptyAction)
                                composer.p0(remembered)
                            }
                            val onAction = remembered as jc.a_2
                            composer.q(false)
                            StatusViews.EmptyState(0, composer, onAction)
                            composer.q(false)
                        } else {
                            composer.e0(1861096399)
                            val fillModifier = androidx.compose.foundation.layout.d_2.c(modifierCompanion, 1.0f)
                            val listState = host as t0.w_2
                            val contentPadding = androidx.compose.foundation.layout.a_2.c(0.0f, 8f, 0.0f, 0.0f, 13)
                            composer.e0(1861099437)
                            // The item builder captures all of these values. If any of them
                            // changes, the builder is rebuilt so the list never uses stale
                            // callbacks or a stale page.
                            val invalid = composer.i(page) or composer.g(items as jc.k_2) or composer.i(viewModel) or
                                composer.i(handler as jc.n_2) or composer.g(content as jc.o_2) or composer.g(actions)
                            val currentPage = owner as QbotBotListPage?
                            val onBotClick = items as jc.k_2
                            val onBotAction = handler as jc.n_2
                            val botActionContent = content as jc.o_2
                            val selectedState = selection as O0.a0_2
                            var remembered = composer.Q()
                            if (invalid || remembered === empty) {
                                val sharedState = state
                                remembered = BotListItemsLambda(
                                    currentPage, onBotClick, viewModel, onBotAction, botActionContent, actions,
                                    sharedState, selectedState, 2,
                                )
                                composer.p0(remembered)
                            }
                            val listContent = remembered as jc.k_2
                            composer.q(false)
                            ListViews.ScrollingList(
                                fillModifier, listState, contentPadding, false, null, null, null, false, null,
                                listContent, composer, 390, 504,
                            )
                            composer.q(false)
                        }
                    }
                }
                return Vb.r_2.a
            }
            else -> {
                val composer = composerArg as O0.p_2
                val modifierCompanion = a1.o_2.a
                val fullWidth = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
                composer.e0(-1241308336)
                val heightState = state
                val stateChanged = composer.g(heightState)
                val density = owner as W1.c_2
                val invalid = stateChanged or composer.g(density)
                var sizeCallback = composer.Q()
                val empty = O0.k_2.a
                // The size callback writes into heightState using density. It is rebuilt when
                // either of them changes, so the measured height is converted with the current
                // density.
                if (invalid || sizeCallback === empty) {
                    sizeCallback = SizeChangedCallback(density, heightState, 0)
                    composer.p0(sizeCallback)
                }
                val onSizeChanged = sizeCallback as jc.k_2
                composer.q(false)
                // The measured size of the whole overlay is reported, including the task queue,
                // the cards and the prompts.
                val measuredModifier = androidx.compose.ui.layout.a_2.d(fullWidth, onSizeChanged)
                val bottomAlignment = a1.c_2.h
                val taskQueue = model as TaskQueueSnapshot
                val planApproval = target as Approval?
                val viewModel = host as ChatViewModel
                val askUserState = viewModel.askUserState
                val submittingPlanIds: Set<String> = handler as LinkedHashSet<String>
                val submittingApprovalIds = selection as LinkedHashSet<String>
                val submittingPromptIds: Set<String> = tracker as LinkedHashSet<String>

                // Outer box.
                val boxPolicy = r0.o_2.d(bottomAlignment, false)
                val boxKey = composer.P
                val boxLocals = composer.m()
                val boxModifier = a1.a_2.c(composer, measuredModifier)
                val nodeFactory = z1.j.b
                composer.i0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.s0()
                }
                val setMeasurePolicy = z1.j.f
                O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
                val setLocalMap = z1.j.e
                O0.b_2.H(composer, boxLocals, setLocalMap)
                val setCompositeKey = z1.j.g
                if (composer.O || composer.Q() != boxKey) {
                    androidx.lifecycle.d0_2.v(boxKey, composer, boxKey, setCompositeKey)
                }
                val setModifier = z1.j.d
                O0.b_2.H(composer, boxModifier, setModifier)

                composer.e0(2128470560)
                // The task queue appears only when there is an active task or at least one queued
                // task. The group around it is still opened and closed in both cases.
                if (taskQueue.activeTask != null || !(taskQueue.queuedTasks as List<*>).isEmpty()) {
                    composer.e0(2128478425)
                    var firstRemembered = composer.Q()
                    // These three callbacks capture nothing. They are created once and then reused
                    // for as long as the group remains in the tree.
                    if (firstRemembered === empty) {
                        firstRemembered = StatelessLambda(17)
                        composer.p0(firstRemembered)
                    }
                    val firstCallback = firstRemembered as jc.k_2
                    var secondRemembered = i.p_2.h(2128480185, composer, false)
                    if (secondRemembered === empty) {
                        secondRemembered = StatelessLambda(18)
                        composer.p0(secondRemembered)
                    }
                    val secondCallback = secondRemembered as jc.k_2
                    composer.q(false)
                    val paddedModifier = androidx.compose.foundation.layout.a_2.q(modifierCompanion, 0.0f, 0.0f, 0.0f, 6f, 7)
                    composer.e0(2128487834)
                    var thirdRemembered = composer.Q()
                    if (thirdRemembered === empty) {
                        thirdRemembered = StatelessLambda(19)
                        composer.p0(thirdRemembered)
                    }
                    val semanticsCallback = thirdRemembered as jc.k_2
                    composer.q(false)
                    TaskQueueViews.TaskQueue(
                        taskQueue, null, firstCallback, secondCallback, false,
                        a1.a_2.d(H1.n_2.a(paddedModifier, semanticsCallback), 0.0f), composer, 28080, 0,
                    )
                }
                composer.q(false)

                // Column of approval and ask-user cards.
                val spacing = r0.i_2.i(12f)
                val columnModifierInput = a1.a_2.d(androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), 1.0f)
                val columnPolicy = r0.u_2.a(spacing, a1.c_2.m, composer, 6)
                val columnKey = composer.P
                val columnLocals = composer.m()
                val columnModifier = a1.a_2.c(composer, columnModifierInput)
                composer.i0()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.s0()
                }
                O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
                O0.b_2.H(composer, columnLocals, setLocalMap)
                if (composer.O || composer.Q() != columnKey) {
                    androidx.lifecycle.d0_2.v(columnKey, composer, columnKey, setCompositeKey)
                }
                O0.b_2.H(composer, columnModifier, setModifier)

                // A plan review takes precedence. When it is present, plain approvals and ask-user
                // prompts are not composed at all, because the prompt loop sits in the else
                // branch.
                if (planApproval != null) {
                    val approvalId = planApproval.id
                    composer.e0(1783420386)
                    val submissionState = viewModel.approvalSubmissionState(approvalId)
                    composer.e0(-1882121185)
                    val responseChanged = composer.i(viewModel)
                    var responseRemembered = composer.Q()
                    // The references are keyed only on the view model, so they survive
                    // recompositions that change other inputs.
                    if (responseChanged || responseRemembered === empty) {
                        responseRemembered = ViewModelBiReference(
                            2, viewModel, ChatViewModel::class.java, "submitPlanReviewResponse",
                            "submitPlanReviewResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$PlanReviewResponse;)V",
                            0, 22,
                        )
                        composer.p0(responseRemembered)
                    }
                    val onResponse = responseRemembered as pc.g_2
                    composer.q(false)
                    composer.e0(-1882118015)
                    val trackChanged = composer.i(viewModel)
                    var trackRemembered = composer.Q()
                    if (trackChanged || trackRemembered === empty) {
                        trackRemembered = ViewModelActionReference(
                            0, viewModel, ChatViewModel::class.java, "trackPlanSuggestEditTapped",
                            "trackPlanSuggestEditTapped()V", 0, 22,
                        )
                        composer.p0(trackRemembered)
                    }
                    val onSuggestEdit = trackRemembered as pc.g_2
                    composer.q(false)
                    // The submitting flag is computed on every pass from the id set, so the card
                    // updates as soon as the set's contents change.
                    val isSubmitting = submittingPlanIds.contains(approvalId)
                    val cardModifier = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
                    PlanReviewViews.PlanReviewCard(
                        planApproval, submissionState, onResponse as jc.n_2, isSubmitting, cardModifier,
                        onSuggestEdit as jc.a_2, composer, 24576,
                    )
                    composer.q(false)
                } else {
                    composer.e0(1784513477)
                    val approvals = items
                    // Exactly one approval gets a single card. Two or more get a list. With none,
                    // only an empty group is emitted, so the group structure stays the same.
                    if ((approvals as List<*>).size == 1) {
                        composer.e0(1784500953)
                        // Safe to take the first element here because the size was just checked to
                        // be 1.
                        val single = Wb.r_2.j1(approvals as List<*>) as Approval
                        val submissionState = viewModel.approvalSubmissionState(single.id)
                        composer.e0(-1882083299)
                        val responseChanged = composer.i(viewModel)
                        var responseRemembered = composer.Q()
                        if (responseChanged || responseRemembered === empty) {
                            responseRemembered = ViewModelTriReference(
                                3, viewModel, ChatViewModel::class.java, "submitApprovalResponse",
                                "submitApprovalResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$ApprovalOption;Ljava/lang/String;)V",
                                0, 8,
                            )
                            composer.p0(responseRemembered)
                        }
                        val onResponse = responseRemembered as pc.g_2
                        composer.q(false)
                        ApprovalViews.ApprovalCard(
                            single, submissionState, onResponse as jc.o_2,
                            ApprovalSets.isSubmitting(single.id, submittingApprovalIds),
                            androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), composer, 24576, 0,
                        )
                        composer.q(false)
                    } else if (!(approvals as Collection<*>).isEmpty()) {
                        composer.e0(1785553372)
                        composer.e0(-1882058178)
                        val stateChangedRef = composer.i(viewModel)
                        var stateRemembered = composer.Q()
                        if (stateChangedRef || stateRemembered === empty) {
                            stateRemembered = ViewModelQueryReference(
                                1, viewModel, ChatViewModel::class.java, "approvalSubmissionState",
                                "approvalSubmissionState(Ljava/lang/String;)Lcom/alnevio/mobile/domain/entities/ApprovalSubmissionState;",
                                0, 23,
                            )
                            composer.p0(stateRemembered)
                        }
                        val stateReference = stateRemembered as pc.g_2
                        composer.q(false)
                        val submissionStateOf = stateReference as jc.k_2
                        composer.e0(-1882055075)
                        val responseChanged = composer.i(viewModel)
                        var responseRemembered = composer.Q()
                        if (responseChanged || responseRemembered === empty) {
                            responseRemembered = ViewModelTriReference(
                                3, viewModel, ChatViewModel::class.java, "submitApprovalResponse",
                                "submitApprovalResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$ApprovalOption;Ljava/lang/String;)V",
                                0, 9,
                            )
                            composer.p0(responseRemembered)
                        }
                        val responseReference = responseRemembered as pc.g_2
                        composer.q(false)
                        val onResponse = responseReference as jc.o_2
                        composer.e0(-1882051636)
                        val idsChanged = composer.i(submittingApprovalIds)
                        var submittingRemembered = composer.Q()
                        // The predicate is rebuilt when the id set instance changes. It checks
                        // membership against the set it captured.
                        if (idsChanged || submittingRemembered === empty) {
                            submittingRemembered = SetLambda(5, submittingApprovalIds)
                            composer.p0(submittingRemembered)
                        }
                        val isSubmitting = submittingRemembered as jc.k_2
                        composer.q(false)
                        ApprovalViews.ApprovalList(
                            approvals as List<*>, submissionStateOf, onResponse, isSubmitting,
                            androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f), composer, 24576, 0,
                        )
                        composer.q(false)
                    } else {
                        composer.e0(1786460556)
                        composer.q(false)
                    }
                    for (prompt in content as Iterable<AskUserPrompt>) {
                        val requestId = prompt.requestId
                        // This group is keyed by requestId, so each prompt's remembered values and
                        // effect follow that prompt when the list is reordered, added to or
                        // shortened.
                        composer.c0(825410672, requestId)
                        val draftCache = askUserState.draftCache
                        // A thread must exist while prompts are shown. If there is none, this
                        // throws instead of composing a card with no session.
                        val thread = askUserState.currentThread()
                            ?: throw IllegalStateException("Required value was null.")
                        val sessionId = thread.sessionId
                        val messages = thread.messages
                        val contents = ArrayList<Any?>()
                        for (message in messages as Iterable<Message>) {
                            Wb.x_2.r0(contents, message.contents)
                        }
                        val askUserContents = ArrayList<AskUserContent>()
                        // This collects every ask-user entry from all messages in the thread, in
                        // message order.
                        for (element in contents) {
                            if (element is AskUserContent) {
                                askUserContents.add(element)
                            }
                        }
                        val capacity = Wb.t_2.n0(askUserContents)
                        val threadPrompts = ArrayList<AskUserPrompt>(capacity)
                        for (askUserContent in askUserContents) {
                            threadPrompts.add(askUserContent.prompt)
                        }
                        val openPrompts = ArrayList<AskUserPrompt>()
                        for (candidate in threadPrompts) {
                            // A prompt counts as open if it is not resolved and its response has
                            // not been submitted. Cached drafts for any other prompt are dropped
                            // below.
                            if (!candidate.isResolved() && askUserState.responseState(candidate.requestId) !is SubmittedAskUserState) {
                                openPrompts.add(candidate)
                            }
                        }
                        val liveIds = LinkedHashSet<String>()
                        for (openPrompt in openPrompts) {
                            liveIds.add(openPrompt.requestId)
                        }
                        // The prompt being drawn is always kept, even if it is resolved or
                        // submitted, so its draft is not lost while its card is on screen.
                        liveIds.add(requestId)
                        // Keep cached drafts only for prompts still open in the current session.
                        val entries = draftCache.entries as LinkedHashMap<String, DraftCacheEntry>
                        // A new session makes every cached draft invalid. The cache is cleared and
                        // rebound to the new session before pruning.
                        if (draftCache.sessionId != sessionId) {
                            entries.clear()
                            draftCache.sessionId = sessionId
                        }
                        // This drops drafts for prompts that are no longer open in this thread.
                        // With no open prompts, only the current requestId is kept.
                        entries.keys.retainAll(liveIds)
                        val questions = prompt.questions
                        if (draftCache.sessionId != sessionId) {
                            entries.clear()
                            draftCache.sessionId = sessionId
                        }
                        val cached = entries[requestId]
                        val draft: AskUserDraft
                        // A cached draft is reused only if the prompt's questions are still equal
                        // to the ones it was made for. If the questions changed, a fresh draft
                        // replaces the old entry.
                        if (cached != null && cached.questions == questions) {
                            draft = cached.draft
                        } else {
                            draft = AskUserDraft()
                            entries[requestId] = DraftCacheEntry(questions, draft)
                        }
                        composer.e0(825415560)
                        // The effect is recreated when the prompt or draft instance changes, so it
                        // always acts on the draft that the card is given.
                        val effectChanged = composer.i(prompt) or composer.g(draft)
                        var effectRemembered = composer.Q()
                        if (effectChanged || effectRemembered === empty) {
                            effectRemembered = AskUserDraftEffect(prompt, draft, null)
                            composer.p0(effectRemembered)
                        }
                        val draftEffect = effectRemembered as jc.n_2
                        composer.q(false)
                        // The effect is keyed by requestId. It restarts only when the prompt
                        // identity changes, not on every recomposition.
                        O0.b_2.g(composer, requestId, draftEffect)
                        val responseState = askUserState.responseState(requestId)
                        composer.e0(825443451)
                        val submitChanged = composer.i(viewModel)
                        var submitRemembered = composer.Q()
                        if (submitChanged || submitRemembered === empty) {
                            submitRemembered = ViewModelBiReference(
                                2, viewModel, ChatViewModel::class.java, "submitAskUserResponse",
                                "submitAskUserResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$AskUserPrompt;Ljava/util/Map;)V",
                                0, 23,
                            )
                            composer.p0(submitRemembered)
                        }
                        val submitReference = submitRemembered as pc.g_2
                        composer.q(false)
                        val isSubmitting = submittingPromptIds.contains(requestId)
                        val cardModifier = androidx.compose.foundation.layout.d_2.e(modifierCompanion, 1.0f)
                        val onSubmit = submitReference as jc.n_2
                        composer.e0(825446655)
                        // The dismiss action captures both the view model and this prompt. It is
                        // rebuilt if either changes, so dismissal targets the right prompt.
                        val dismissChanged = composer.i(viewModel) or composer.i(prompt)
                        var dismissRemembered = composer.Q()
                        if (dismissChanged || dismissRemembered === empty) {
                            dismissRemembered = ViewModelActionLambda(viewModel, 18, prompt)
                            composer.p0(dismissRemembered)
                        }
                        val onDismiss = dismissRemembered as jc.a_2
                        composer.q(false)
                        AskUserViews.AskUserCard(
                            prompt, responseState, onSubmit, onDismiss, isSubmitting, cardModifier, draft,
                            composer, 196608, 0,
                        )
                        composer.q(false)
                    }
                    // This closes the group opened for the approvals and prompts branch.
                    composer.q(false)
                }
                // The first q(true) closes the column node and the second closes the outer box.
                // They must close in this order, matching the two i0 calls above.
                composer.q(true)
                composer.q(true)
                return Vb.r_2.a
            }
        }
    }
}
