/*
 * Renders the bottom overlay of a conversation screen: a task queue strip with plan or tool
 * approvals and open ask-user prompts stacked above it. The constructor stores every input in an
 * untyped field, invoke casts the composer and passes Overlay to app.navigation.restart, and
 * Overlay casts each field back to its real type. The outer Box reports its size through a
 * SizeChangedCallback that shares the height state, and the inner Column picks a plan review card,
 * a single approval card or an approval list. For each ask-user prompt, a per-session draft cache
 * held in the view model's ask-user state is pruned to prompts that are still open, then reused so
 * that typed answers survive recomposition.
 */
package app.ui3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.chat.ApprovalCard
import app.chat.ApprovalSets
import app.chat.ApprovalViews
import app.chat.AskUserCard
import app.chat.AskUserDraft
import app.chat.ConversationViewModel
import app.chat.DraftCacheEntry
import app.chat.PlanReviewCard
import app.chat.SizeChangedCallback
import app.chat.TaskQueueViews
import app.model.AnsweredState
import app.model.Approval
import app.model.AskUserBlock
import app.model.AskUserPrompt
import app.model.ConversationTurnActivity
import app.model.Message
import app.model.OwnerLookup
import app.model.PermissionDecision
import app.model.TodoItem

/**
 * The chat overlay (kind 2 of the three-kind bag): task queue, approvals and ask-user prompts inside
 * `AnimatedVisibility`, as app.chat.AnimatedContentRenderer builds it. Kinds 0 (home screen content) and 1 (qbot bot
 * list inside `PullToRefreshBox`) wait in ConversationContent_uncalled.kt.
 */
class ConversationContent : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The constructor sets this to 2. The when in invoke has only an else branch, so every value
     * takes the overlay path.
     */
    @JvmField val kind: Int
    /**
     * The height state that Overlay hands to SizeChangedCallback together with the density.
     */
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
        kind = 2
        this.state = state
        // Each argument is stored untyped. Overlay casts owner to Density, model to
        // ConversationTurnActivity and so on, so these assignments must stay in step with those
        // casts or a ClassCastException follows.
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
        when (kind) {
            else -> {
                // composerArg must be a Composer. The scope and changed arguments are not read.
                val composer = composerArg as Composer
                app.navigation.restart(composer, 0) { Overlay() }
                // Function3 requires a return value, so the call returns Unit.
                return Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Overlay() {
                val modifierCompanion = Modifier
                val fullWidth = modifierCompanion.fillMaxWidth(1.0f)
                val heightState = state
                val density = owner as Density
                // The callback is rebuilt only when the height state or density changes, so
                // onGloballyPositioned keeps the same instance across recompositions.
                val sizeCallback = remember(heightState, density) {
                    SizeChangedCallback(density, heightState, 0)
                }
                // This cast requires SizeChangedCallback to be a (LayoutCoordinates) -> Unit.
                // Otherwise it throws at composition.
                val onSizeChanged = sizeCallback as Function1<LayoutCoordinates, Unit>
                val measuredModifier = fullWidth.onGloballyPositioned(onSizeChanged)
                val bottomAlignment = Alignment.BottomCenter
                val taskQueue = model as ConversationTurnActivity
                val planApproval = target as Approval?
                val viewModel = host as ConversationViewModel
                // This is read once per composition. The draft cache, the current thread and the
                // response states all come from it.
                val askUserState = viewModel.askUserState
                val submittingPlanIds: Set<String> = handler as LinkedHashSet<String>
                val submittingApprovalIds = selection as LinkedHashSet<String>
                val submittingPromptIds: Set<String> = tracker as LinkedHashSet<String>

                // Outer box.
                Box(measuredModifier, contentAlignment = bottomAlignment) {
                // The task queue appears only when there is an active task or at least one queued
                // task.
                if (taskQueue.activeTask != null || !(taskQueue.queuedTasks as List<*>).isEmpty()) {
                    // These no-op callbacks are remembered without keys, so TaskQueue receives the
                    // same instances on every recomposition.
                    val firstCallback = remember { { _: TodoItem -> } }
                    val secondCallback = remember { { _: TodoItem -> } }
                    // The 6 dp bottom padding keeps the queue off the edge of the overlay.
                    val paddedModifier = modifierCompanion.padding(bottom = 6.dp)
                    // With an empty block, clearAndSetSemantics removes the task queue's
                    // descendant semantics and adds no properties of its own.
                    val semanticsCallback = remember { { _: SemanticsPropertyReceiver -> } }
                    TaskQueueViews.TaskQueue(
                        taskQueue, null, firstCallback, secondCallback, false,
                        paddedModifier.clearAndSetSemantics(semanticsCallback).zIndex(0.0f),
                    )
                }

                // Column of approval and ask-user cards.
                val spacing = Arrangement.spacedBy((12f).dp)
                // Both children of the Box are aligned BottomCenter and can overlap. zIndex 1
                // draws this column above the queue, which has zIndex 0.
                val columnModifierInput = modifierCompanion.fillMaxWidth(1.0f).zIndex(1.0f)
                Column(columnModifierInput, verticalArrangement = spacing, horizontalAlignment = Alignment.Start) {

                // A plan approval takes precedence. While it is present, neither the approvals nor
                // the ask-user prompts in the else branch are composed.
                if (planApproval != null) {
                    val approvalId = planApproval.id
                    val submissionState = viewModel.approvalSubmissionState(approvalId)
                    // The reference is keyed only on the view model, so it survives
                    // recompositions that change other inputs.
                    val onSuggestEdit = remember(viewModel) { viewModel::trackPlanSuggestEditTapped }
                    // The card is enabled only while this plan's id is absent from the submitting
                    // set.
                    val isSubmitting = submittingPlanIds.contains(approvalId)
                    val cardModifier = modifierCompanion.fillMaxWidth(1.0f)
                    PlanReviewCard(
                        planApproval, submissionState, cardModifier,
                        onSuggestEdit as () -> Unit, !isSubmitting,
                    )
                } else {
                    // With zero approvals, neither branch below runs, and only the prompts are
                    // shown.
                    val approvals = items
                    // Exactly one approval gets a single card. Two or more get a list.
                    if ((approvals as List<*>).size == 1) {
                        // single() cannot throw here because the size was just checked to be 1.
                        val single = (approvals as List<*>).single() as Approval
                        val submissionState = viewModel.approvalSubmissionState(single.id)
                        val onResponse = remember(viewModel) { viewModel::submitApprovalResponse }
                        // The card's two-value callback is adapted to the view model's
                        // three-argument submit, with null passed as the middle argument.
                        ApprovalCard(
                            single, submissionState, { approval, note -> onResponse(approval, null, note) },
                            !ApprovalSets.isSubmitting(single.id, submittingApprovalIds),
                            modifierCompanion.fillMaxWidth(1.0f), null,
                        )
                    } else if (!(approvals as Collection<*>).isEmpty()) {
                        // These references are keyed on the view model only, so ApprovalList
                        // receives stable callbacks until the view model changes.
                        val stateReference = remember(viewModel) { viewModel::approvalSubmissionState }
                        val submissionStateOf = stateReference as (String) -> OwnerLookup
                        val responseReference = remember(viewModel) { viewModel::submitApprovalResponse }
                        val onResponse = responseReference as (Approval, PermissionDecision?, String?) -> Unit
                        // A new predicate is made only when a different set instance arrives.
                        // Changes made inside the same set are seen at call time.
                        val isSubmitting = remember(submittingApprovalIds) { { id: String -> id in submittingApprovalIds } }
                        ApprovalViews.ApprovalList(
                            approvals as List<*>, submissionStateOf, onResponse, isSubmitting,
                            modifierCompanion.fillMaxWidth(1.0f),
                        )
                    }
                    // Each prompt is composed under key(requestId), so its remembered values and
                    // effect stay with that id when the list reorders.
                    for (prompt in content as Iterable<AskUserPrompt>) {
                        val requestId = prompt.requestId
                        key(requestId) {
                        val draftCache = askUserState.draftCache
                        // Composing any prompt requires a current thread. Without one, composition
                        // throws.
                        val thread = askUserState.currentThread()
                            ?: throw IllegalStateException("Required value was null.")
                        val sessionId = thread.id
                        val messages = thread.messages
                        // The content of all messages is flattened, the AskUserBlocks are kept,
                        // and their prompts are taken. For example, messages [text, Block(A)] and
                        // [Block(B)] yield the prompts [A, B].
                        val contents = ArrayList<Any?>()
                        for (message in messages as Iterable<Message>) {
                            contents.addAll(message.content)
                        }
                        val askUserContents = ArrayList<AskUserBlock>()
                        for (element in contents) {
                            if (element is AskUserBlock) {
                                askUserContents.add(element)
                            }
                        }
                        val capacity = ((askUserContents) as? Collection<*>)?.size ?: 10
                        val threadPrompts = ArrayList<AskUserPrompt>(capacity)
                        for (askUserContent in askUserContents) {
                            threadPrompts.add(askUserContent.askUser)
                        }
                        val openPrompts = ArrayList<AskUserPrompt>()
                        for (candidate in threadPrompts) {
                            // A prompt counts as open when it is not marked answered itself and
                            // its response state is not AnsweredState.
                            if (!candidate.isAnswered() && askUserState.responseState(candidate.requestId) !is AnsweredState) {
                                openPrompts.add(candidate)
                            }
                        }
                        val liveIds = LinkedHashSet<String>()
                        for (openPrompt in openPrompts) {
                            liveIds.add(openPrompt.requestId)
                        }
                        // The prompt being rendered is always kept live, even when the thread no
                        // longer shows it as open, so its own draft is never pruned here.
                        liveIds.add(requestId)
                        // Keep cached drafts only for prompts still open in the current session.
                        val entries = draftCache.entries as LinkedHashMap<String, DraftCacheEntry>
                        // A change of session discards every cached draft and records the new
                        // session id.
                        if (draftCache.sessionId != sessionId) {
                            entries.clear()
                            draftCache.sessionId = sessionId
                        }
                        // This drops drafts for ids that are no longer live. For example, entries
                        // {A, B} with live ids {A, C} leave only {A}.
                        entries.keys.retainAll(liveIds)
                        val questions = prompt.questions
                        if (draftCache.sessionId != sessionId) {
                            entries.clear()
                            draftCache.sessionId = sessionId
                        }
                        val cached = entries[requestId]
                        val draft: AskUserDraft
                        // A cached draft is reused only when its questions still equal the
                        // prompt's questions. Otherwise a fresh draft replaces the entry.
                        if (cached != null && cached.questions == questions) {
                            draft = cached.draft
                        } else {
                            draft = AskUserDraft()
                            entries[requestId] = DraftCacheEntry(questions, draft)
                        }
                        // The effect is keyed by requestId, the prompt and the draft. It restarts
                        // only when one of them changes, not on every recomposition, so it always
                        // acts on the draft that the card is given.
                        LaunchedEffect(requestId, prompt, draft) { draft.seed(prompt) }
                        val responseState = askUserState.responseState(requestId)
                        val submitReference = remember(viewModel) { viewModel::submitAskUserResponse }
                        // While the prompt is being submitted, the card is given AnsweredState
                        // instead of its real response state.
                        val isSubmitting = submittingPromptIds.contains(requestId)
                        // This cast requires submitAskUserResponse to take a prompt and a map of
                        // strings and to return Unit.
                        val onSubmit = submitReference as (AskUserPrompt, Map<String, String>) -> Unit
                        // This is keyed on the prompt as well as the view model, so dismissing
                        // always targets the prompt this card shows.
                        val onDismiss = remember(viewModel, prompt) { { viewModel.dismissAskUser(prompt) } }
                        AskUserCard(
                            prompt, if (isSubmitting) AnsweredState else responseState, onSubmit, onDismiss, draft,
                        )
                        }
                    }
                }
                }
                }
    }
}
