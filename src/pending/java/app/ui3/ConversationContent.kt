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
import app.chat.ConversationViewModel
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
import app.model.ConversationTurnActivity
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

/**
 * The chat overlay (kind 2 of the first commit's three-kind bag): task queue, approvals and ask-user prompts inside
 * `AnimatedVisibility`, as app.chat.AnimatedContentRenderer builds it. Kinds 0 (home screen content) and 1 (qbot bot
 * list inside `PullToRefreshBox`) wait in ConversationContent_uncalled.kt.
 */
class ConversationContent : Function3<Any?, Any?, Any?, Any?> {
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
        state: MutableState<Any?>,
        density: Density,
        taskQueue: ConversationTurnActivity,
        planApproval: Approval?,
        viewModel: ConversationViewModel,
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

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Each branch returns the same unit value. The skip check and group calls in each branch
        // follow the composer's usual rules.
        when (kind) {
            else -> {
                val composer = composerArg as Composer
                val modifierCompanion = Modifier
                val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                composer.startReplaceGroup(-1241308336)
                val heightState = state
                val stateChanged = composer.changed(heightState)
                val density = owner as Density
                val invalid = stateChanged or composer.changed(density)
                var sizeCallback = composer.rememberedValue()
                val empty = Composer.Empty
                // The size callback writes into heightState using density. It is rebuilt when
                // either of them changes, so the measured height is converted with the current
                // density.
                if (invalid || sizeCallback === empty) {
                    sizeCallback = SizeChangedCallback(density, heightState, 0)
                    composer.updateRememberedValue(sizeCallback)
                }
                val onSizeChanged = sizeCallback as Function1<Any?, Any?>
                composer.endReplaceGroup()
                // The measured size of the whole overlay is reported, including the task queue,
                // the cards and the prompts.
                val measuredModifier = androidx.compose.ui.layout.a_2.d(fullWidth, onSizeChanged)
                val bottomAlignment = Alignment.BottomCenter
                val taskQueue = model as ConversationTurnActivity
                val planApproval = target as Approval?
                val viewModel = host as ConversationViewModel
                val askUserState = viewModel.askUserState
                val submittingPlanIds: Set<String> = handler as LinkedHashSet<String>
                val submittingApprovalIds = selection as LinkedHashSet<String>
                val submittingPromptIds: Set<String> = tracker as LinkedHashSet<String>

                // Outer box.
                val boxPolicy = maybeCachedBoxMeasurePolicy(bottomAlignment, false)
                val boxKey = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxModifier = composer.materializeModifier(measuredModifier)
                val nodeFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
                val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                Updater<Nothing>(composer).set(boxLocals, setLocalMap)
                val setCompositeKey = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != boxKey) {
                    androidx.lifecycle.d0_2.v(boxKey, composer, boxKey, setCompositeKey)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<Nothing>(composer).set(boxModifier, setModifier)

                composer.startReplaceGroup(2128470560)
                // The task queue appears only when there is an active task or at least one queued
                // task. The group around it is still opened and closed in both cases.
                if (taskQueue.activeTask != null || !(taskQueue.queuedTasks as List<*>).isEmpty()) {
                    composer.startReplaceGroup(2128478425)
                    var firstRemembered = composer.rememberedValue()
                    // These three callbacks capture nothing. They are created once and then reused
                    // for as long as the group remains in the tree.
                    if (firstRemembered === empty) {
                        firstRemembered = StatelessLambda(17)
                        composer.updateRememberedValue(firstRemembered)
                    }
                    val firstCallback = firstRemembered as Function1<Any?, Any?>
                    var secondRemembered = i.p_2.h(2128480185, composer, false)
                    if (secondRemembered === empty) {
                        secondRemembered = StatelessLambda(18)
                        composer.updateRememberedValue(secondRemembered)
                    }
                    val secondCallback = secondRemembered as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    val paddedModifier = androidx.compose.foundation.layout.a_2.q(modifierCompanion, 0.0f, 0.0f, 0.0f, 6f, 7)
                    composer.startReplaceGroup(2128487834)
                    var thirdRemembered = composer.rememberedValue()
                    if (thirdRemembered === empty) {
                        thirdRemembered = StatelessLambda(19)
                        composer.updateRememberedValue(thirdRemembered)
                    }
                    val semanticsCallback = thirdRemembered as Function1<Any?, Any?>
                    composer.endReplaceGroup()
                    TaskQueueViews.TaskQueue(
                        taskQueue, null, firstCallback, secondCallback, false,
                        paddedModifier.clearAndSetSemantics(semanticsCallback).zIndex(0.0f), composer, 28080, 0,
                    )
                }
                composer.endReplaceGroup()

                // Column of approval and ask-user cards.
                val spacing = Arrangement.spacedBy((12f).dp)
                val columnModifierInput = modifierCompanion.fillMaxWidth(1.0f).zIndex(1.0f)
                val columnPolicy = columnMeasurePolicy(spacing, Alignment.Start, composer, 6)
                val columnKey = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = composer.materializeModifier(columnModifierInput)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
                Updater<Nothing>(composer).set(columnLocals, setLocalMap)
                if (composer.inserting || composer.rememberedValue() != columnKey) {
                    androidx.lifecycle.d0_2.v(columnKey, composer, columnKey, setCompositeKey)
                }
                Updater<Nothing>(composer).set(columnModifier, setModifier)

                // A plan review takes precedence. When it is present, plain approvals and ask-user
                // prompts are not composed at all, because the prompt loop sits in the else
                // branch.
                if (planApproval != null) {
                    val approvalId = planApproval.id
                    composer.startReplaceGroup(1783420386)
                    val submissionState = viewModel.approvalSubmissionState(approvalId)
                    composer.startReplaceGroup(-1882121185)
                    val responseChanged = composer.changedInstance(viewModel)
                    var responseRemembered = composer.rememberedValue()
                    // The references are keyed only on the view model, so they survive
                    // recompositions that change other inputs.
                    if (responseChanged || responseRemembered === empty) {
                        responseRemembered = ViewModelBiReference(
                            2, viewModel, ConversationViewModel::class.java, "submitPlanReviewResponse",
                            "submitPlanReviewResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$PlanReviewResponse;)V",
                            0, 22,
                        )
                        composer.updateRememberedValue(responseRemembered)
                    }
                    val onResponse = responseRemembered as KFunction<Any?>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1882118015)
                    val trackChanged = composer.changedInstance(viewModel)
                    var trackRemembered = composer.rememberedValue()
                    if (trackChanged || trackRemembered === empty) {
                        trackRemembered = ViewModelActionReference(
                            0, viewModel, ConversationViewModel::class.java, "trackPlanSuggestEditTapped",
                            "trackPlanSuggestEditTapped()V", 0, 22,
                        )
                        composer.updateRememberedValue(trackRemembered)
                    }
                    val onSuggestEdit = trackRemembered as KFunction<Any?>
                    composer.endReplaceGroup()
                    // The submitting flag is computed on every pass from the id set, so the card
                    // updates as soon as the set's contents change.
                    val isSubmitting = submittingPlanIds.contains(approvalId)
                    val cardModifier = modifierCompanion.fillMaxWidth(1.0f)
                    PlanReviewViews.PlanReviewCard(
                        planApproval, submissionState, onResponse as Function2<Any?, Any?, Any?>, isSubmitting, cardModifier,
                        onSuggestEdit as Function0<Any?>, composer, 24576,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1784513477)
                    val approvals = items
                    // Exactly one approval gets a single card. Two or more get a list. With none,
                    // only an empty group is emitted, so the group structure stays the same.
                    if ((approvals as List<*>).size == 1) {
                        composer.startReplaceGroup(1784500953)
                        // Safe to take the first element here because the size was just checked to
                        // be 1.
                        val single = (approvals as List<*>).single() as Approval
                        val submissionState = viewModel.approvalSubmissionState(single.id)
                        composer.startReplaceGroup(-1882083299)
                        val responseChanged = composer.changedInstance(viewModel)
                        var responseRemembered = composer.rememberedValue()
                        if (responseChanged || responseRemembered === empty) {
                            responseRemembered = ViewModelTriReference(
                                3, viewModel, ConversationViewModel::class.java, "submitApprovalResponse",
                                "submitApprovalResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$ApprovalOption;Ljava/lang/String;)V",
                                0, 8,
                            )
                            composer.updateRememberedValue(responseRemembered)
                        }
                        val onResponse = responseRemembered as KFunction<Any?>
                        composer.endReplaceGroup()
                        ApprovalViews.ApprovalCard(
                            single, submissionState, onResponse as Function3<Any?, Any?, Any?, Any?>,
                            ApprovalSets.isSubmitting(single.id, submittingApprovalIds),
                            modifierCompanion.fillMaxWidth(1.0f), composer, 24576, 0,
                        )
                        composer.endReplaceGroup()
                    } else if (!(approvals as Collection<*>).isEmpty()) {
                        composer.startReplaceGroup(1785553372)
                        composer.startReplaceGroup(-1882058178)
                        val stateChangedRef = composer.changedInstance(viewModel)
                        var stateRemembered = composer.rememberedValue()
                        if (stateChangedRef || stateRemembered === empty) {
                            stateRemembered = ViewModelQueryReference(
                                1, viewModel, ConversationViewModel::class.java, "approvalSubmissionState",
                                "approvalSubmissionState(Ljava/lang/String;)Lcom/alnevio/mobile/domain/entities/ApprovalSubmissionState;",
                                0, 23,
                            )
                            composer.updateRememberedValue(stateRemembered)
                        }
                        val stateReference = stateRemembered as KFunction<Any?>
                        composer.endReplaceGroup()
                        val submissionStateOf = stateReference as Function1<Any?, Any?>
                        composer.startReplaceGroup(-1882055075)
                        val responseChanged = composer.changedInstance(viewModel)
                        var responseRemembered = composer.rememberedValue()
                        if (responseChanged || responseRemembered === empty) {
                            responseRemembered = ViewModelTriReference(
                                3, viewModel, ConversationViewModel::class.java, "submitApprovalResponse",
                                "submitApprovalResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval;Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$Approval\$ApprovalOption;Ljava/lang/String;)V",
                                0, 9,
                            )
                            composer.updateRememberedValue(responseRemembered)
                        }
                        val responseReference = responseRemembered as KFunction<Any?>
                        composer.endReplaceGroup()
                        val onResponse = responseReference as Function3<Any?, Any?, Any?, Any?>
                        composer.startReplaceGroup(-1882051636)
                        val idsChanged = composer.changedInstance(submittingApprovalIds)
                        var submittingRemembered = composer.rememberedValue()
                        // The predicate is rebuilt when the id set instance changes. It checks
                        // membership against the set it captured.
                        if (idsChanged || submittingRemembered === empty) {
                            submittingRemembered = SetLambda(5, submittingApprovalIds)
                            composer.updateRememberedValue(submittingRemembered)
                        }
                        val isSubmitting = submittingRemembered as Function1<Any?, Any?>
                        composer.endReplaceGroup()
                        ApprovalViews.ApprovalList(
                            approvals as List<*>, submissionStateOf, onResponse, isSubmitting,
                            modifierCompanion.fillMaxWidth(1.0f), composer, 24576, 0,
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1786460556)
                        composer.endReplaceGroup()
                    }
                    for (prompt in content as Iterable<AskUserPrompt>) {
                        val requestId = prompt.requestId
                        // This group is keyed by requestId, so each prompt's remembered values and
                        // effect follow that prompt when the list is reordered, added to or
                        // shortened.
                        composer.startMovableGroup(825410672, requestId)
                        val draftCache = askUserState.draftCache
                        // A thread must exist while prompts are shown. If there is none, this
                        // throws instead of composing a card with no session.
                        val thread = askUserState.currentThread()
                            ?: throw IllegalStateException("Required value was null.")
                        val sessionId = thread.sessionId
                        val messages = thread.messages
                        val contents = ArrayList<Any?>()
                        for (message in messages as Iterable<Message>) {
                            contents.addAll(message.contents)
                        }
                        val askUserContents = ArrayList<AskUserContent>()
                        // This collects every ask-user entry from all messages in the thread, in
                        // message order.
                        for (element in contents) {
                            if (element is AskUserContent) {
                                askUserContents.add(element)
                            }
                        }
                        val capacity = ((askUserContents) as? Collection<*>)?.size ?: 10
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
                        composer.startReplaceGroup(825415560)
                        // The effect is recreated when the prompt or draft instance changes, so it
                        // always acts on the draft that the card is given.
                        val effectChanged = composer.changedInstance(prompt) or composer.changed(draft)
                        var effectRemembered = composer.rememberedValue()
                        if (effectChanged || effectRemembered === empty) {
                            effectRemembered = AskUserDraftEffect(prompt, draft, null)
                            composer.updateRememberedValue(effectRemembered)
                        }
                        val draftEffect = effectRemembered as Function2<Any?, Any?, Any?>
                        composer.endReplaceGroup()
                        // The effect is keyed by requestId. It restarts only when the prompt
                        // identity changes, not on every recomposition.
                        LaunchedEffect(requestId, draftEffect, composer, 0)
                        val responseState = askUserState.responseState(requestId)
                        composer.startReplaceGroup(825443451)
                        val submitChanged = composer.changedInstance(viewModel)
                        var submitRemembered = composer.rememberedValue()
                        if (submitChanged || submitRemembered === empty) {
                            submitRemembered = ViewModelBiReference(
                                2, viewModel, ConversationViewModel::class.java, "submitAskUserResponse",
                                "submitAskUserResponse(Lcom/alnevio/mobile/domain/entities/ConversationThread\$Message\$AskUserPrompt;Ljava/util/Map;)V",
                                0, 23,
                            )
                            composer.updateRememberedValue(submitRemembered)
                        }
                        val submitReference = submitRemembered as KFunction<Any?>
                        composer.endReplaceGroup()
                        val isSubmitting = submittingPromptIds.contains(requestId)
                        val cardModifier = modifierCompanion.fillMaxWidth(1.0f)
                        val onSubmit = submitReference as Function2<Any?, Any?, Any?>
                        composer.startReplaceGroup(825446655)
                        // The dismiss action captures both the view model and this prompt. It is
                        // rebuilt if either changes, so dismissal targets the right prompt.
                        val dismissChanged = composer.changedInstance(viewModel) or composer.changedInstance(prompt)
                        var dismissRemembered = composer.rememberedValue()
                        if (dismissChanged || dismissRemembered === empty) {
                            dismissRemembered = ViewModelActionLambda(viewModel, 18, prompt)
                            composer.updateRememberedValue(dismissRemembered)
                        }
                        val onDismiss = dismissRemembered as Function0<Any?>
                        composer.endReplaceGroup()
                        AskUserViews.AskUserCard(
                            prompt, responseState, onSubmit, onDismiss, isSubmitting, cardModifier, draft,
                            composer, 196608, 0,
                        )
                        composer.endReplaceGroup()
                    }
                    // This closes the group opened for the approvals and prompts branch.
                    composer.endReplaceGroup()
                }
                // The first q(true) closes the column node and the second closes the outer box.
                // They must close in this order, matching the two i0 calls above.
                composer.endNode()
                composer.endNode()
                return Unit
            }
        }
    }
}
