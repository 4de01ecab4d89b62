/*
 * Runs one of several small UI callbacks chosen by the integer caseId, each reading its two
 * captured values, and the invoke argument where used, through casts. Some branches forward the
 * argument to a captured callback, some update a captured queue, view model or state, and three
 * register a lifecycle observer and return an object holding what they registered. Each branch
 * needs captureA, captureB and the argument to have exactly the types it casts to, or a
 * ClassCastException is thrown. An unknown caseId throws IllegalArgumentException, and the
 * branches that register nothing return Unit.
 */
package app.chat

import app.session3.SubmissionQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import app.automation.AutomationTask
import app.automation.AutomationViewModel2
import app.diagnostics.AppLogger
import app.ui.DisposeTask
import app.ui.LifecycleEventHandler
import app.voice4.VoiceOrbPlacement
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.automation.AutomationViewModel
import app.voice4.MicPermissionController
import coil3.compose.AsyncImagePainter
import kotlinx.coroutines.CompletableDeferred
import app.model.VoiceHistoryConversation
import app.artifact.ChatSuspendLambda
import app.voice2.RealtimeVoiceSettingsRepository
import app.voice2.ToggleListener
import androidx.compose.runtime.MutableState
import app.graphics.Bounds as BoundsInfo

/** Shared callback; [caseId] selects which of the captured behaviours runs. */
class ActionLambda2(
    val captureA: Any?,
    val caseId: Int,
    val captureB: Any?,
) : (Any?) -> Any? {

    /**
     * Places the view model second, so it becomes captureB; branches 5 and 6 read the view model
     * from captureB and their other value from captureA.
     */
    constructor(chatViewModel: ChatViewModel, captureA: Any?, caseId: Int) : this(captureA, caseId, chatViewModel)

    override fun invoke(p1: Any?): Any? = when (caseId) {
        20 -> {
        val flow = this.captureA as SubmissionQueue
        val preferenceSubmission = this.captureB as Job
        // Identity check: only the job still recorded as current may clear the mark-read state, so
        // a job that finishes after a newer one replaced it changes nothing.
        if (flow.markJob === preferenceSubmission) {
            flow.pendingMarkRead = null
            flow.markJob = null
            val mergingOptions = flow.deferredMarkRead
            flow.deferredMarkRead = null
            // The deferred request is rescheduled if it survivesDispose, or otherwise only while
            // the queue's scope is active and canResubmit allows it; if not, it is dropped,
            // because the field was already cleared above.
            if (mergingOptions != null && (mergingOptions.survivesDispose || flow.scope.isActive && flow.canResubmit())) {
                flow.scheduleMarkRead(mergingOptions)
            }
        }
        Unit
    }
        13 -> {
        val automationViewModel1 = this.captureA as Lifecycle
        val chatViewModel1 = this.captureB as AutomationViewModel2
        val disposable = LifecycleEventHandler(8, chatViewModel1)
        // The observer is added before the DisposeTask is built, so the returned object holds the
        // same lifecycle and observer instance that was registered.
        automationViewModel1.addObserver(disposable)
        DisposeTask(chatViewModel1, automationViewModel1, disposable, 9)
    }
        15 -> {
        val automationViewModel1 = this.captureA as AutomationViewModel2
        val automationTask = this.captureB as AutomationTask
        automationViewModel1.updateTask(
            automationTask,
            false,
        )
        Unit
    }
        17 -> {
        // Completes the deferred only when the incoming string equals the captured one; other
        // strings are ignored, and completing an already completed deferred has no effect.
        if ((p1 as String) == this.captureA as String) {
            (captureB as CompletableDeferred<Unit>).complete(Unit)
        }
        Unit
    }
        23 -> {
        val callback = this.captureA as (Any?) -> Any?
        val toggleTarget = this.captureB as VoiceOrbPlacement
        // Passes the opposite placement to the callback, for example CENTERED gives DOCKED.
        when (toggleTarget) {
            VoiceOrbPlacement.CENTERED -> callback(VoiceOrbPlacement.DOCKED)
            VoiceOrbPlacement.DOCKED -> callback(VoiceOrbPlacement.CENTERED)
        }
        Unit
    }
        27 -> {
        val resId = this.captureA as String
        val reportedMissing = this.captureB as MutableSet<String>
        val callback = p1 as AsyncImagePainter.State.Error
        val resourceRef = callback.result
        // Logs only failures for this resource's asset URI, and because MutableSet.add returns
        // false for an id already present, each resId is reported at most once per set.
        if (resourceRef.request.data == "file:///android_asset/" + "qoduck_voice/${resId}.webp" && reportedMissing.add(resId)) {
            val message = resourceRef.throwable
            AppLogger.warnVoice("realtime_voice_qoduck_asset_load_failed resource=$resId", message)
        }
        Unit
    }
        5 -> {
        val chatViewModel1 = this.captureB as ChatViewModel
        val onRequestCloud = this.captureA as (Any?) -> Any?
        val conversation = p1 as VoiceHistoryConversation
        // Analytics are sent before the callback runs; task_status is "archived" for archived
        // conversations and an empty string otherwise.
        chatViewModel1.analyticsContext.trackWithSource(
            "task_list_task_tapped",
            null,
            mapOf("task_id" to conversation.id, "task_status" to if (conversation.archived) "archived" else ""),
        )
        onRequestCloud.invoke(conversation)
        Unit
    }
        16 -> {
        val lifecycleOwner1 = this.captureA as Lifecycle
        val automationViewModel = this.captureB as AutomationViewModel
        val lifecycleEventHandler3 = LifecycleEventHandler(9, automationViewModel)
        lifecycleOwner1.addObserver(lifecycleEventHandler3)
        // Same registration order as case 13, but the returned EffectDisposer receives the
        // lifecycle and the observer.
        EffectDisposer(lifecycleOwner1, 13, lifecycleEventHandler3)
    }
        24 -> {
        val lifecycleOwner1 = this.captureA as LifecycleOwner
        val micPermissionController = this.captureB as MicPermissionController
        val lifecycleEventHandler3 = LifecycleEventHandler(11, micPermissionController)
        // Registers on the owner's lifecycle, while the disposer receives the owner itself rather
        // than its lifecycle.
        lifecycleOwner1.lifecycle.addObserver(lifecycleEventHandler3)
        EffectDisposer(lifecycleOwner1, 15, lifecycleEventHandler3)
    }
        11 -> {
        val onOpenVmPanel = this.captureA as (Any?, Any?) -> Any?
        val thread = this.captureB as VoiceHistoryConversation
        val sheetBounds = p1 as BoundsInfo
        // Forwards the captured conversation together with the bounds passed in.
        onOpenVmPanel.invoke(thread, sheetBounds)
        Unit
    }
        6 -> {
        val chatViewModel1 = this.captureB as ChatViewModel
        val conversation = this.captureA as VoiceHistoryConversation
        // The string argument goes into the suspend lambda along with the captured conversation,
        // and ChatViewModel.launchTask starts the work.
        ChatViewModel.launchTask(
            chatViewModel1,
            ChatSuspendLambda(chatViewModel1, conversation, p1 as String, null, 22),
        )
        Unit
    }
        28 -> {
        val stateHolder = this.captureA as ToggleListener
        val anchorState = this.captureB as MutableState<String?>
        val changeListener = (stateHolder as RealtimeVoiceSettingsRepository).setBackgroundConversationEnabled(p1 as Boolean)
        // True clears the message to null, and false stores a settings error key.
        anchorState.value = if (changeListener) null else "realtime_voice.settings.persistence_error"
        Unit
    }
        else -> throw IllegalArgumentException("ActionLambda2 case $caseId")
    }
}
