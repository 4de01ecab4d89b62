// Kinds of UiEventHandler that wait on classes or members no built file holds (the built class keeps kinds 0, 1 and 6: kind 6 back, voice).
// Kind 8 (the error state's exception read by isResourceGone; StateUpdater.increment written) went back.
// Out of the build; moved verbatim.
package app.ui3

import analytics.NavigationAnalytics
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.automation.AutomationRunRetry
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import automation.RunAutomationJob
import app.session.ValueSupplier
import chat.ArtifactActions
import app.chat.ComposerVoiceInputController
import chat.ConversationViewModelLike
import app.chat.RecordingStateMachine
import app.chat.VoiceRecordingController
import app.chat.isResourceGone
import com.alnevio.mobile.features.qbot.QbotItem
import app.cache3.QbotHelpers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.ApiKeySubmitCoroutine
import qbot.ConnectorActionCoroutine
import qbot.ConnectorEntry
import app.cytalio.EditorState
import app.cytalio.QbotConnectorViewModel
import app.cytalio.QbotHalfScreenTracker
import app.cytalio.QbotScheduleViewModel
import app.cytalio.TextHolder
import app.ui.StateUpdater
import app.cytalio.support.AppHelpers
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice4.VoiceSessionStore

/**
 * Uses the same dispatch shape as UiEventHandler: the constructors reorder into the primary one,
 * and invoke casts owner, payload and target per kind. Any kind without its own branch, including
 * 0, 1, 6 and 8, falls to the final navigation-analytics branch.
 */
internal class UiEventHandlerUncalledKinds private constructor(
    val kind: Int,
    val flag: Boolean,
    val owner: Any?,
    val payload: Any?,
    val target: Any?,
) : () -> Any {
    constructor(owner: Any?, payload: Any?, flag: Boolean, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(owner: Any?, flag: Boolean, payload: Any?, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(flag: Boolean, target: MutableState<*>, owner: MutableState<*>, payload: MutableIntState) :
        this(8, flag, owner, payload, target)

    constructor(flag: Boolean, owner: Any?, target: MutableState<*>, payload: MutableState<*>, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(flag: Boolean, owner: Any?, payload: Any?, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    override fun invoke(): Any {
        when (kind) {
            2 -> {
                // Kind 2 only forwards its slots and flag to AppHelpers.handleTextAction.
                val holder = owner as TextHolder?
                val primaryAction = payload as () -> Any?
                val secondaryAction = target as () -> Any?
                AppHelpers.handleTextAction(holder, primaryAction, flag, secondaryAction)
            }

            3 -> {
                // The tapped connector's form picks the path, but the submit path acts on the view
                // model's selected connector, not on connector.
                val connector = owner as ConnectorEntry
                val viewModel = payload as QbotConnectorViewModel
                val openAuthorization = target as (Any?) -> Any?
                if (connector.apiKeyForm != null) {
                    // Submit the typed API key of the selected connector.
                    val currentId = viewModel.selectedConnectorId.value
                    if (currentId != null) {
                        val currentEntry = viewModel.connectors.value[currentId]
                        if (currentEntry != null) {
                            val descriptor = currentEntry.apiKeyForm
                            // Every guard must hold or the tap does nothing: a form on the
                            // selected entry, editing enabled, the entry neither busy nor
                            // verifying, and the editor in Editing.
                            if (descriptor != null && viewModel.apiKeyEditingEnabled && !QbotHelpers.isBusy(currentEntry) &&
                                !currentEntry.isVerifying && currentEntry.editorState == EditorState.Editing
                            ) {
                                val utf8ByteCount = currentEntry.apiKeyInput.toByteArray(Charsets.UTF_8).size
                                // The key is sized in UTF-8 bytes, not characters. Empty input
                                // fails, "é" counts as 2, and anything over 8192 bytes is
                                // rejected.
                                if (utf8ByteCount in 1..8192) {
                                    val detectedDescriptor = currentEntry.card
                                    // The entry also needs a detected card that
                                    // QbotHelpers.supportsApiKey accepts for the form, and its id
                                    // must not already be in pendingConnectorIds.
                                    if (detectedDescriptor != null && QbotHelpers.supportsApiKey(detectedDescriptor, descriptor) &&
                                        currentId !in viewModel.pendingConnectorIds
                                    ) {
                                        // The entry is marked Saving with its error cleared before
                                        // launching, yet the coroutine still receives
                                        // currentEntry, the copy taken before that change.
                                        val submitted = currentEntry.copy(editorState = EditorState.Saving, error = null)
                                        viewModel.updateConnector(submitted)
                                        AppLogger.log(
                                            LogLevel.INFO,
                                            "Nimbus.State",
                                            "qbot_connector event=key_preflight_begin",
                                            null
                                        )
                                        viewModel.launchConnectorTask(
                                            currentId,
                                            true,
                                            ApiKeySubmitCoroutine(currentEntry, viewModel, currentId, descriptor, null)
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else if (flag) {
                    // Without a key form, flag chooses between running the selected connector's
                    // pending action and just opening the tapped connector.
                    val currentId = viewModel.selectedConnectorId.value
                    if (currentId != null) {
                        val currentEntry = viewModel.connectors.value[currentId]
                        if (currentEntry != null) {
                            val action = QbotHelpers.pendingAction(currentEntry)
                            // No pending action means no task and no fallback to opening the
                            // connector.
                            if (action != null) {
                                // The editor may be requested only when the selected entry's card
                                // has a primary action; openAuthorization is handed to the
                                // coroutine unchanged.
                                val canRequestEditor = currentEntry.card?.primaryAction != null
                                val providerName = currentEntry.info.name
                                viewModel.launchConnectorTask(
                                    currentId,
                                    true,
                                    ConnectorActionCoroutine(
                                        viewModel,
                                        currentId,
                                        action,
                                        canRequestEditor,
                                        providerName,
                                        openAuthorization,
                                        null
                                    )
                                )
                            }
                        }
                    }
                } else {
                    viewModel.openConnector(connector.info.id)
                }
            }

            4 -> {
                val item = owner as QbotItem?
                val viewModel = payload as QbotScheduleViewModel
                val schedule = viewModel.schedule
                val cancelSchedule = viewModel.cancelSchedule
                val itemId = target as String
                // The deleted event fires for any non-null item, before and regardless of the
                // branch that follows.
                if (item != null) {
                    viewModel.onItemEvent.invoke(item, "deleted")
                }
                // There are three outcomes. With flag set, the deletion is finished and then
                // cancelled. Otherwise, if there is a schedule, the delete confirmation is hidden,
                // then schedule and cancelSchedule run for the same id in that order. Otherwise
                // only the editor is closed, and cancelSchedule is not called.
                if (flag) {
                    viewModel.finishDeletion()
                    cancelSchedule.invoke(itemId)
                } else if (schedule != null) {
                    viewModel.mutableUiState.value = viewModel.uiState.value.copy(deleteConfirmVisible = false)
                    schedule.invoke(itemId)
                    cancelSchedule.invoke(itemId)
                } else {
                    viewModel.closeEditor()
                }
            }

            5 -> {
                val controller = owner as VoiceRecordingController?
                val pendingText = target as MutableState<String?>
                val isRecoveringState = payload as MutableState<Boolean>
                // All three conditions must hold: text pending, flag set, and no recovery in
                // progress. The text is cleared even when controller is null.
                if (pendingText.value != null && flag && !isRecoveringState.value) {
                    pendingText.value = null
                    controller?.cancel(true, ValueSupplier(15))
                }
            }

            7 -> {
                val etagCallback = owner as (Any?) -> Any?
                val retryCallback = payload as () -> Any?
                val etagHolder = target as MutableState<String?>
                // Kind 7 only forwards its slots and flag to ArtifactActions.retry.
                ArtifactActions.retry(flag, etagCallback, retryCallback, etagHolder)
            }

            9 -> {
                val viewModel = owner as AutomationViewModel2
                val task = payload as AutomationTask
                (target as MutableState<Boolean>).value = false
                // target's flag has just been set false on every call; only an unset flag goes on
                // to try the run.
                if (!flag) {
                    if (AutomationUiState.canRun(viewModel.uiState.value, task)) {
                        // MutableStateFlow.update applies the copy atomically, clearing both
                        // confirmation flags together.
                        viewModel.mutableUiState.update {
                            it.copy(runConfirmVisible = false, runConfirmPending = false)
                        }
                        val runner = viewModel.runTracker
                        val triggerRunCallback = AutomationRunRetry(viewModel, task, 2)
                        // A task whose run key is already running is not launched again, though
                        // the confirmations above are still cleared.
                        if (!runner.runningKeys.contains(task.runKey())) {
                            // The generation is captured before the key is added, and the job
                            // receives that captured value.
                            val generation = runner.generation
                            // The set is replaced with a new one that contains the key rather than
                            // mutated, then notifyChanged is called.
                            runner.runningKeys = runner.runningKeys + task.runKey()
                            runner.notifyChanged()
                            runner.scope.launch(
                                block = RunAutomationJob(runner, task, null, generation, triggerRunCallback, null)
                            )
                        }
                    }
                }
            }

            10 -> {
                val conversation = owner as ConversationViewModelLike?
                val state = payload as RecordingStateMachine
                val onRecordingInteraction = target as ComposerVoiceInputController
                var handled = false
                // Example: with flag set, no conversation, or an inactive state machine, nothing
                // is called and false is returned. When the controller declines to stop, the state
                // machine is cancelled and the result stays false.
                if (!flag && conversation != null && state.isActive()) {
                    if (onRecordingInteraction.onStopRequested()) {
                        handled = true
                    } else {
                        state.cancel()
                    }
                }
                // Kind 10 is the only branch that returns a Boolean instead of Unit.
                return handled
            }

            11 -> {
                val session = owner as RealtimeVoiceSession?
                val voiceDraft = payload as VoiceDraft
                val store = target as VoiceSessionStore
                if (session != null) {
                    val isResponding = session.isResponding.value
                    // isBlank treats a whitespace-only transcript such as "  " as empty.
                    val isTranscriptBlank = voiceDraft.text().isBlank()
                    val hasAttachment = voiceDraft.attachment() != null
                    // An idle session with an empty draft and no attachment ends the whole session
                    // and returns before stop. In every other case, including an unset flag, stop
                    // runs if a session exists.
                    if (flag && !isResponding && isTranscriptBlank && !hasAttachment) {
                        AppLogger.log(
                            LogLevel.INFO,
                            "Nimbus.Voice",
                            "home_voice_empty_close action=end_session",
                            null
                        )
                        store.endSession("empty_home_voice_closed")
                        return Unit
                    }
                }
                session?.stop()
            }

            else -> {
                // When flag is unset and both sessionId and analytics exist, this branch records a
                // back navigation: source is cleared, action is set to back, and page is mapped
                // from the route.
                val sessionId = owner as String?
                val navigationAnalytics = payload as NavigationAnalytics?
                val route = target as String?
                if (!flag && sessionId != null && navigationAnalytics != null) {
                    navigationAnalytics.source = null
                    navigationAnalytics.action = "back"
                    // The query is dropped before matching, so "archive?id=3" maps to "archived";
                    // a null route, or one not listed, maps to "other".
                    val page = route?.substringBefore('?')
                    navigationAnalytics.page = when (page) {
                        "device-management" -> "device_management"
                        "archive" -> "archived"
                        "invitation-activities" -> "invite_friends"
                        "usage" -> "plan_usage"
                        "settings" -> "settings"
                        "benefits-center" -> "benefits_center"
                        else -> "other"
                    }
                }
            }
        }
        // Kind 10 returns earlier with its Boolean; every other branch returns Unit.
        return Unit
    }
}
