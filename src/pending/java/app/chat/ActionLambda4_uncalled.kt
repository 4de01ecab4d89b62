// Kinds of the ActionLambda4 bag (app/chat/ActionLambda4.kt) that no file constructs (R8 merged these actions of
// the automation, composer, dictation and session screens); moved here line for line, out of the build (listed in
// repeats.txt). Kinds 3 (the home composer surface's registration), 10 (the session sort menu) and 23 (the
// automation status filter) stay; kind 27 and the former default are below.
// Kinds 0, 6, 7 and 18 compile in the class now and went back into it, line for line (built by nothing).
// Kind 4 went back (ManagementOption.key read as its value, a String?, so the callback is cast
// (String?) -> Unit; names.tsv).
// Kind 9 (a source menu's pick: the menu closes, then the source is handed on) went back
// (ChatScreenKt.setSourceMenuVisible read as app.chat.setFlag, the screen's boolean setter; names.tsv).
// Kinds 21 (the automation draft's workspace cleared: PickerContentLambda's first-commit
// PickerAction(viewModel, draft, close, 21) is this bag, AutomationController AutomationViewModel2) and 22 (the draft's
// model cleared) went back (AutomationDraft.copy written, the static copy with its mask), and 17 (a VM card's open
// log: AppLogger.primary.write(message, level) written).
package app.chat

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.viewModelScope
import app.auth2.DefaultValueProvider2
import app.automation.AutomationController
import app.automation.AutomationDraft
import app.automation.AutomationFilter
import app.automation.AutomationPlan
import app.automation.AutomationRun
import app.automation.AutomationRunNavigation
import app.automation.AutomationSource
import app.automation.AutomationTaskReport
import app.automation.AutomationUiState
import app.automation.CloudAutomationDraft
import app.automation.LocalAutomationDraft
import app.automation.ScheduleValidator
import app.automation.SessionMode
import app.automation.ViewMode
import app.composer.ComposerFlags
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.chat.ConditionalLoadTask
import app.links.LinkOpener
import app.model.Approval
import app.model.ConversationThread
import app.model.Feedback
import app.model.PermissionDecision
import app.model.SessionSort
import app.model.VmHistoryItem
import app.model.VmTimelineItem
import app.chat.VoiceSearchSource
import app.feedback.BackoffTimer
import app.permissions.PermissionLauncher
import app.session.ValueSupplier
import app.session3.ArtifactRefreshStep
import app.session3.ChatSessionViewModel
import app.session3.TabPositionStore
import app.util.InstantMerger
import app.voice4.DebouncedStep
import app.voice4.DictationController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Kind 26's own constructor (no file calls it).
class ActionLambda4Kind26 {
    val kind: Int
    val state: Any?
    val target: Any?
    val input: Any?

    constructor(menuVisible: MutableState<Boolean>, selectedTask: MutableState<AutomationTaskReport?>, controller: AutomationController) {
        this.kind = 26
        this.state = menuVisible
        this.target = selectedTask
        this.input = controller
    }
}

class ActionLambda4Uncalled(
    val kind: Int,
    val state: Any?,
    val target: Any?,
    val input: Any?,
) : () -> Any {
    override fun invoke(): Any {
        when (this.kind) {
            1 -> {
                val scope = target as CoroutineScope
                val started = state as MutableState<Boolean>
                val onResult = input as (Long) -> Unit
                // The flag is set before launching, so a second tap while the coroutine is pending
                // does not start another one.
                if (!started.value) {
                    started.value = true
                    scope.launch(block = FlagScope(onResult, started, null))
                }
                return Unit
            }
            2 -> {
                val scope = target as CoroutineScope
                val device = input as DeviceState
                val onDone = state as () -> Unit
                scope.launch(block = ConditionalCallback(device, onDone, null))
                return Unit
            }
            5 -> {
                val visible = target as State<Boolean>
                val hidden = state as MutableState<Boolean>
                val offsetState = input as BooleanState
                val offset: Float
                if (visible.value && !hidden.value) {
                    val minimum = ComposerDimens.minOffset
                    val current = offsetState.value as Dp
                    offset = (InstantMerger.coerce(minimum, current) as Dp).value
                } else {
                    offset = 0f
                }
                return Dp(offset)
            }
            8 -> {
                val chip = target as DeviceChipItem
                val menuVisible = state as MutableState<Boolean>
                val onAction = input as ((String) -> Unit)?
                menuVisible.value = false
                val actionId = chip.actionId
                if (actionId != null && onAction != null) {
                    onAction.invoke(actionId)
                }
                return Unit
            }
            11 -> {
                val editor = target as EditorState
                val flags = state as MutableState<ComposerFlags>
                // All four conditions must hold; if any flag is false, the menu stays closed and
                // nothing is logged.
                if (AttachmentRules.canOpen(editor, input, flags) && flags.value.attachmentsEnabled
                    && flags.value.sessionActive && flags.value.connected
                ) {
                    editor.setAttachmentMenuOpen(true)
                    AppLogger.log(LogLevel.INFO, "Nova.State", "qbot_composer event=attachment_menu_open", null)
                }
                return Unit
            }
            12 -> {
                val editor = target as EditorState
                val launcher = state as PermissionLauncher
                editor.menuVisible.value = false
                // The capture target is stored before the permission request, because the
                // permission result arrives later and has to find it there.
                editor.pendingCapture = input
                launcher.launch("android.permission.CAMERA")
                return Unit
            }
            13 -> {
                val store = target as TabPositionStore
                val first = state as MutableState<String?>
                val second = input as MutableState<String?>
                store.dismiss(true)
                first.value = null
                second.value = null
                return Unit
            }
            14 -> {
                val entry = target as RepositoryEntry
                val pending = state as MutableState<String?>
                val selected = input as MutableState<String?>
                pending.value = null
                selected.value = entry.id
                return Unit
            }
            15 -> {
                val viewModel = target as HomeViewModel2
                val source = input as VoiceSearchSource
                val pending = state as MutableState<String?>
                pending.value = null
                HomeViewModel2.launchAction(viewModel, SourceActionStep(viewModel, source, null, 1))
                return Unit
            }
            16 -> {
                val viewModel = target as HomeViewModel2
                val thread = input as ConversationThread
                val pending = state as MutableState<String?>
                pending.value = null
                // A thread whose id is already pending is skipped, so repeated taps start at most
                // one delete coroutine for it.
                if (!viewModel.isPending(thread.id)) {
                    viewModel.viewModelScope.launch(block = TaskDeleteCoroutine(viewModel, thread, null))
                }
                return Unit
            }
            19 -> {
                val onLink = target as ((String) -> Unit)?
                val link = input as LinkTarget
                val opener = state as LinkOpener
                if (onLink != null) {
                    onLink.invoke(link.url)
                } else {
                    // When no link handler is given, the opener is used and any exception it
                    // throws is swallowed, so a link that cannot be opened does not crash the
                    // click.
                    runCatching { opener.open(link.url) }
                }
                return Unit
            }
            20 -> {
                val controller = target as AutomationController
                val current = input as AutomationUiState
                val onDone = state as () -> Unit
                val source = AutomationSource.CLOUD
                // Falls back to an empty id when the UI state has none, and is later replaced with
                // the controller's own environment id for a cloud source.
                var environmentId: String = current.environmentId() ?: ""
                val cloudDrafts = controller.cloudDrafts
                val localDrafts = controller.localDrafts
                val uiState = controller.uiState
                val draft = uiState.value.draft
                if (draft != null) {
                    val plan = draft.plan
                    // The location switch is applied only to a new draft (no id) while the
                    // controller is not busy and validation passes; otherwise only onDone runs.
                    if (draft.id == null && !uiState.value.busy && uiState.value.validationError(null) == null) {
                        if (source != AutomationSource.LOCAL) {
                            val cloud = AutomationSource.CLOUD
                            if (source != cloud || uiState.value.cloudAvailable) {
                                if (draft.source() == cloud) {
                                    // The draft is first stashed under the source it came from, so
                                    // switching back later can restore what the user typed there.
                                    cloudDrafts.current = CloudAutomationDraft(draft)
                                } else {
                                    localDrafts.current = LocalAutomationDraft(draft)
                                }
                                val saved: AutomationDraft? = if (source == cloud) {
                                    (cloudDrafts.current as CloudAutomationDraft?)?.draft
                                } else {
                                    (localDrafts.current as LocalAutomationDraft?)?.draft
                                }
                                val schedules = if (source == cloud) CloudAutomationDraft.supportedSchedules else ScheduleValidator.supportedSchedules
                                // A draft already saved for the target source is reused; otherwise
                                // a fresh copy is built, and its schedule is flagged for
                                // reselection if the target source does not support it.
                                val base: AutomationDraft = saved ?: AutomationDraft.copy(
                                    draft,
                                    null,
                                    null,
                                    null,
                                    "",
                                    false,
                                    false,
                                    AutomationPlan.copy(draft.plan, null, null, null, null, null, null, null, null, true, true, null, null, null, null, 30975),
                                    source,
                                    null,
                                    null,
                                    !schedules.contains(plan.schedule),
                                    111
                                )
                                val name = draft.name
                                val prompt = draft.prompt
                                val enabled = draft.enabled
                                // Reselection is needed when the current schedule is unsupported,
                                // or when the saved target draft was already flagged.
                                val scheduleReselect = !schedules.contains(plan.schedule) || saved != null && saved.scheduleReselect
                                if (source == cloud) {
                                    environmentId = uiState.value.environmentId() ?: ""
                                }
                                val updated = AutomationDraft.copy(base, environmentId, name, prompt, null, enabled, false, null, null, null, null, scheduleReselect, 2001)
                                if (source == cloud) {
                                    cloudDrafts.current = CloudAutomationDraft(updated)
                                    // The initial snapshot is set only once, with cleared name and
                                    // prompt, and serves as the baseline that later drafts are
                                    // compared against.
                                    if (cloudDrafts.initial == null) {
                                        val blank = AutomationDraft.copy(updated, null, "", "", null, false, false, null, null, null, null, false, 4083)
                                        cloudDrafts.initial = CloudAutomationDraft(blank)
                                    }
                                } else {
                                    localDrafts.current = LocalAutomationDraft(updated)
                                    if (localDrafts.initial == null) {
                                        val blank = AutomationDraft.copy(updated, null, "", "", null, false, false, null, null, null, null, false, 4083)
                                        localDrafts.initial = LocalAutomationDraft(blank)
                                    }
                                }
                                val message = "automation_location_select source=${source.name} schedule_reselect=${updated.scheduleReselect}"
                                AppLogger.log(LogLevel.INFO, "Nova.State", message, null)
                                val stateFlow = controller.stateFlow
                                var previous: AutomationUiState
                                var next: AutomationUiState
                                // Compare-and-set retry loop: if another writer changed the state
                                // between the read and the write, the copy is rebuilt from the
                                // newer value so that change is not lost.
                                do {
                                    previous = stateFlow.value
                                    next = AutomationUiState.copy(previous, null, null, null, null, null, null, null, false, false, null, null, null, false, false, updated, null, 0, true, false, null, null, null, false, false, false, null, null, null, 0L, false, null, null, null, null, -5373953, 255)
                                } while (!stateFlow.compareAndSet(previous, next))
                                controller.onDraftChanged()
                                controller.updateValidation(false)
                            }
                        }
                    }
                }
                // onDone runs whether or not the switch was applied.
                onDone.invoke()
                return Unit
            }
            24 -> {
                val task = target as AutomationTaskReport?
                val controller = input as AutomationController
                (state as MutableState<Boolean>).value = false
                if (task != null) {
                    val uiState = controller.uiState
                    if (!uiState.value.busy && uiState.value.validationError(task) == null) {
                        val fromList = uiState.value.viewMode == ViewMode.LIST
                        val mode = if (fromList) SessionMode.EXISTING_FROM_LIST else SessionMode.EXISTING
                        // An active task that is already selected opens its session directly; any
                        // other task is selected first.
                        if (task.isActive() && uiState.value.selectedTask?.key() == task.key()) {
                            controller.openSession(mode)
                        } else {
                            // The task is opened in detail unless the list view is showing.
                            AutomationController.selectTask(controller, task, !fromList, false, mode, 16)
                        }
                    }
                }
                return Unit
            }
            25 -> {
                val navigation = target as AutomationRunNavigation
                val run = input as AutomationRun
                val onNavigate = state as (AutomationRunNavigation) -> Unit
                val sessionId = navigation.sessionId
                val runId = run.runId()
                val uptimeMillis = SystemClock.uptimeMillis()
                val size = navigation.candidates.size
                val message = "run_navigation sid=$sessionId run=$runId uptime=$uptimeMillis candidates=$size"
                AppLogger.secondary.log("Nova.Window", message, null)
                onNavigate.invoke(navigation)
                return Unit
            }
            26 -> {
                val menuVisible = state as MutableState<Boolean>
                val selectedTask = target as MutableState<AutomationTaskReport?>
                val controller = input as AutomationController
                menuVisible.value = false
                selectedTask.value?.let { controller.handleTask(it, true) }
                return Unit
            }
            28 -> {
                val jobRef = target as kotlin.jvm.internal.Ref.ObjectRef<Job?>
                val scope = input as CoroutineScope
                val stepRef = state as kotlin.jvm.internal.Ref.ObjectRef<*>
                val previous = jobRef.element
                // Cancelling the previous job before launching keeps only the latest step running,
                // which gives the debounce.
                previous?.cancel(null)
                jobRef.element = scope.launch(block = DebouncedStep(stepRef, null))
                return Unit
            }
        }
        return Unit
    }
}

// The former default branch of ActionLambda4 (the kind after the last numbered one): no file constructs that kind.
private fun ActionLambda4Uncalled.actionLambda4Default(kind: Int): Any? = when (kind) {
            else -> {
                val session = target as SessionController?
                val holdToTalk = input as RecordingStateMachine
                val dictation = state as DictationController
                // The message is shown only when there is a session, but dictation starts either
                // way with the possibly null session.
                if (session != null) {
                    val messenger = session.messenger
                    val resolve = messenger.getString
                    // 2131888213 is a string resource id
                    val text = resolve.invoke(2131888213)
                    messenger.showMessage.invoke(text)
                }
                ConditionalLoadTask.startDictation(holdToTalk, dictation, session)
                Unit
            }
}

// Kind 27 (the transcript fetch's refresh): its one builder is run only by a session detail launcher that no file
// constructs; moved here line for line with that chain.
private fun actionLambda4Kind27(kind: Int, target: Any?, input: Any?, state: Any?): Any? {
        when (kind) {
            27 -> {
                val scope = target as CoroutineScope
                val viewModel = input as ChatSessionViewModel
                val timer = state as BackoffTimer
                scope.launch(block = ArtifactRefreshStep(viewModel, timer, null))
                return Unit
            }
        }
        return Unit
}
