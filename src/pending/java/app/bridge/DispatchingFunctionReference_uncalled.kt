// Dispatch ids of DispatchingFunctionReference (app/bridge/DispatchingFunctionReference.kt) that no file constructs
// and no constructor of it sets (R8 merged these two-argument function references of the credit, attachment, qbot
// action, approval and theme code; their Kotlin callers pass references of their own), over types no file declares;
// moved here line for line, out of the build (listed in repeats.txt). Id 6 (BridgeWebView's rejected request), the ids
// its constructors set (9, 16, 20, 26 and the default) and the ids with nothing missing stay.
// The default branch (the pending-notice update; only the uncalled SessionController constructor sets an id, 26,
// that reaches it) moved here as id 26; the main file's default now throws. Id 5 went back (its store is built).
// Ids 26 and 27 (SessionController.trackTaskEvent, the id the built SessionController's analytics sets) went back.
// Id 10 (the credit claim, over the written app.benefits.CreditClaimFetch) went back.
package app.bridge

import app.chat.ui.AttachmentSelection
import app.chat.ui.CachedFile
import app.benefits.CampaignMarkRead
import app.benefits.CreditCampaignApi
import app.cytalio.ComposerDraftController
import app.chat.SessionController
import app.diagnostics.AppDiagnostics
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.LogCategory
import app.diagnostics.LogLevel
import app.model.Approval
import app.model.ApprovalKind
import app.model.ApprovalOutcome
import app.model.ApprovalStatus
import app.model.Approved
import app.model.AvailableModel
import app.model.Feedback
import app.model.ModelBase
import app.model.PermissionDecision.ProceedOnceDecision
import app.model.Revised
import app.model.Sending
import app.model.Submitted
import app.notification.ThemeRepository
import app.cytalio.QbotMarker
import app.cytalio.QbotProfileRepository
import app.session2.FeedbackSubmitter
import app.session3.PlanDecisionJob
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.chat.AttachmentPreparer
import app.chat.AttachmentSnapshots
import app.chat.ConversationAttachmentPreparationState
import app.diagnostics.AppLogger
import app.model.ConversationStatus
import app.cytalio.QbotActionJob
import app.cytalio.QbotActionStatus
import app.cytalio.QbotBillingCoordinator
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotItemState
import app.cytalio.rules.QbotItems
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem

internal class DispatchingFunctionReferenceUncalled(@JvmField val receiver: Any?, @JvmField val dispatchId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (dispatchId) {
        7 -> {
            (receiver as AppDiagnostics).logEvent(p1 as String, p2 as String)
            Unit
        }
        11 -> {
            val code = p1 as String
            val continuation = p2 as Continuation<Unit>
            val api = receiver as CreditCampaignApi
            suspend {
                withContext(Dispatchers.IO, CampaignMarkRead(api, code, null) as suspend CoroutineScope.() -> Any?)
                Unit
            }.startCoroutineUninterceptedOrReturn(continuation)
        }
        12 -> {
            val text = p1 as String
            val continuation = p2 as Continuation<Any?>
            val submitter = receiver as FeedbackSubmitter
            suspend { submitter.submit(text) }.startCoroutineUninterceptedOrReturn(continuation)
        }
        14 -> {
            val key = p1 as String
            val continuation = p2 as Continuation<Any?>
            val repository = (receiver as QbotMarker) as QbotProfileRepository
            suspend { repository.lookup(key) }.startCoroutineUninterceptedOrReturn(continuation)
        }
        15 -> {
            p1 as AttachmentSelection
            p2 as CachedFile?
            val composer = receiver as ComposerDraftController
            composer.attach(composer.currentDraft, p1, p2)
            Unit
        }
        19 -> {
            val block = p1 as () -> Any?
            val continuation = p2 as Continuation<Any?>
            val repository = receiver as QbotProfileRepository
            suspend { repository.execute(block) }.startCoroutineUninterceptedOrReturn(continuation)
        }
        22 -> {
            val approval = p1 as Approval
            val decision = p2 as ModelBase
            val controller = receiver as SessionController
            val chatState = controller.chatState
            val approvalId = approval.id
            if (approval.kind == ApprovalKind.PLAN_REVIEW && approval.status == ApprovalStatus.PENDING &&
                approval.resolution == null
            ) {
                val progress = chatState.approvalStates()[approvalId]
                // A decision already Sending or Submitted for this approval is ignored, which
                // keeps a double tap from sending twice.
                if (progress !is Sending && progress !is Submitted) {
                    val outcome: ApprovalOutcome = when (decision) {
                        is ProceedOnceDecision -> Approved
                        is Feedback -> Revised
                    }
                    val event = when (decision) {
                        is ProceedOnceDecision -> "plan_approve_tapped"
                        is Feedback -> "plan_edit_submitted"
                    }
                    // Tracking uses an empty task id when no thread is current, but the decision
                    // job is launched only when a thread exists.
                    val taskId = chatState.currentThread()?.taskId ?: ""
                    // Only feedback carries text; an approve decision reports a suggestion length
                    // of 0.
                    val suggestionLength = (decision as? Feedback)?.text?.length ?: 0
                    chatState.track(event, mapOf(Pair("task_id", taskId), Pair("suggestion_length", suggestionLength)))
                    // The approval is marked Sending before the job starts; this is the guard that
                    // the check above relies on.
                    chatState.setApprovalStates(chatState.approvalStates() + Pair(approvalId, Sending(outcome)))
                    val thread = chatState.currentThread()
                    if (thread != null) {
                        chatState.scope.launch(
                            block = PlanDecisionJob(chatState, thread, approval, decision, outcome, null)
                                as suspend CoroutineScope.() -> Unit,
                        )
                    }
                }
            }
            Unit
        }
        25 -> {
            (receiver as ThemeRepository).setEnabled(p1 as String, p2 as Boolean)
            Unit
        }
        28 -> {
            val models = p1 as List<AvailableModel>
            val selected = p2 as AvailableModel?
            val controller = receiver as SessionController
            val thread = controller.currentThread()
            if (thread != null) {
                // The thread is written back only if the copy differs, so identical model lists
                // cause no update.
                val updated = thread.copy(modelId = selected?.id, models = models, selectedModel = selected)
                if (updated != thread) {
                    controller.updateThread(updated)
                }
            }
            Unit
        }
        else -> Unit
    }
}

// Ids 16 (the qbot billing coordinator's submit) and 20 (the attachment preparer's snapshot), with the constructors
// that set them; no file calls these constructors.
internal class DispatchingFunctionReferenceUncalledConstructors(@JvmField val receiver: Any?, @JvmField val dispatchId: Int) {

    constructor(coordinator: QbotBillingCoordinator) : this(
        2, coordinator, QbotBillingCoordinator::class.java, "submit",
        "submit(Lcom/alnevio/mobile/features/qbot/QbotItem;Lcom/alnevio/mobile/features/qbot/QbotAction;)V", 0, 16,
    )

    constructor(preparer: AttachmentPreparer) : this(
        2, preparer, AttachmentPreparer::class.java, "preparedSnapshot",
        "preparedSnapshot(Ljava/util/List;Ljava/util/List;)Lcom/alnevio/mobile/features/sessions/PreparedAttachmentSnapshot;",
        0, 20,
    )

    fun invoke(p1: Any?, p2: Any?): Any? = when (dispatchId) {
        16 -> {
            val item = p1 as QbotItem
            val action = p2 as QbotAction
            val coordinator = receiver as QbotBillingCoordinator
            val states = coordinator.states
            val itemId = item.id
            val billing = coordinator.billing
            // The action is taken only when billing exists, the coordinator is enabled, the lookup
            // still returns this same item, and the action is one the item offers.
            if (billing != null && coordinator.enabled &&
                QbotItems.sameItem(item, coordinator.itemLookup.invoke(itemId) as QbotItem?) &&
                QbotItems.actionsFor(item).contains(action)
            ) {
                var state = states[itemId] as QbotItemState?
                if (state != null && !QbotItems.sameItem(state.item, item)) {
                    state.job?.cancel(null)
                    states.remove(itemId)
                    state = null
                }
                // An item whose action is running or already finished is left alone, so a repeated
                // tap never starts a second job for the same item.
                if ((state == null || !state.status.running) && (state == null || !state.status.finished)) {
                    val target = state ?: run {
                        // At most 32 tracked items: evict the first idle one, or give up if all are running.
                        if (states.size >= 32) {
                            // Only idle entries may be evicted; when all 32 are running, run
                            // yields null and the action is dropped without changing any state.
                            val evictable = states.entries.firstOrNull { !it.value.status.running } ?: return@run null
                            states.remove(evictable.key)
                        }
                        QbotItemState(item).also { states[itemId] = it }
                    }
                    if (target != null) {
                        // Status is set and published before the job is launched, so observers see
                        // the action as started even if the job fails at once.
                        target.status = QbotActionStatus(action, false)
                        coordinator.publishState()
                        AppLogger.info("qbot_billing event=action_started action=" + action.id)
                        target.job = coordinator.scope.launch(
                            block = QbotActionJob(billing, action, coordinator, target, null) as suspend CoroutineScope.() -> Unit,
                        )
                    }
                }
            }
            Unit
        }
        17, 18 -> {
            QbotConversationViewModel.handleItemAction(receiver as QbotConversationViewModel, p1 as QbotItem, p2 as String)
            Unit
        }
        20 -> {
            val preparer = receiver as AttachmentPreparer
            AttachmentSnapshots.prepare(
                p1 as List<*>,
                p2 as List<*>,
                preparer.preparation.state.value as ConversationAttachmentPreparationState,
            )
        }
        21, 23 -> {
            p1 as ConversationStatus
            p2 as Map<String, Any?>
            (receiver as SessionController).handleStatusEvent(p1, p2)
            Unit
        }
        // The main file's default (the SessionController pending-notice update; the uncalled constructor's id 26).
        26 -> {
            val items = p1 as List<Any?>?
            val notice = p2 as String?
            val controller = receiver as SessionController
            val thread = controller.currentThread()
            if (thread != null) {
                // A null item list keeps the existing pending items; the notice, however, is
                // always replaced, even by null.
                val updated = thread.copy(pendingNotice = notice, pendingItems = items ?: thread.pendingItems)
                if (updated != thread) {
                    controller.updateThread(updated)
                }
            }
            Unit
        }
        else -> Unit
    }
}
