// Kinds of ActionLambda (app/automation/ActionLambda.kt) that no file constructs (R8 merged these actions of the
// automation and voice screens, the overlay, onboarding and the main activity; their callers use lambdas of their own),
// over classes and members that no file holds; moved here line for line, out of the build (listed in repeats.txt).
// Kind 17 (the current voice session, VoiceSessionController's function reference) and the default stay.
// kind 19 (the notification permission check) went back (it compiles in the class; built by nothing).
// kind 18 (the notification permission request; the activity's analytics is its telemetry, names.tsv), built by
// NotificationPermissionRequester as the first commit does.
package app.automation

import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.audio.AudioRecorder
import app.core.LocalFileStore
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import app.navigation.Navigator
import app.onboarding.ConfirmDialogState
import app.onboarding.Dismissed
import app.onboarding.ExpandableState
import app.onboarding.OnboardingFlow
import app.session2.Pending
import app.onboarding.Shown
import app.overlay.OverlayController
import app.overlay.OverlayWindow
import app.overlay.VoiceForegroundService
import app.voice.AudioFocusHandler
import app.voice.PauseReason
import app.voice.VoiceBanner
import app.voice.VoiceFailed
import voice.overlay.VoiceSession
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

internal class ActionLambdaUncalled(
    private val kind: Int,
    private val receiver: Any,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0, 1 -> {
            (receiver as Navigator).pop()
            Unit
        }
        2 -> {
            val viewModel = receiver as ScreenViewModel
            val state = viewModel.uiState.value
            // Refresh applies only on a loaded detail screen with a selection or a draft.
            if (state.screen == Screen.DETAIL && !state.isLoading) {
                val selection = state.selection
                if (selection != null || state.draft != null) {
                    val openedAt = viewModel.detailOpenedAt
                    // The generation is bumped before the old job is cancelled so that
                    // refreshDetail can tell its result apart from any stale run.
                    val generation = ++viewModel.detailGeneration
                    viewModel.detailJob?.cancel()
                    viewModel.mutableUiState.update { it.copy(isRefreshing = true) }
                    // Dispatchers and refresh time are read after openDetail, so the launched
                    // refresh sees any values it set.
                    viewModel.openDetail(selection, false, true)
                    val primaryDispatcher = viewModel.primaryDispatcher
                    val fallbackDispatcher = viewModel.fallbackDispatcher
                    val refreshedAt = viewModel.lastRefreshAt
                    viewModel.detailJob = viewModel.viewModelScope.launch {
                        viewModel.refreshDetail(
                            primaryDispatcher,
                            fallbackDispatcher,
                            selection,
                            openedAt,
                            refreshedAt,
                            generation,
                        )
                    }
                }
            }
            Unit
        }
        3 -> {
            (receiver as ScreenViewModel).refresh()
            Unit
        }
        4 -> {
            val viewModel = receiver as ScreenViewModel
            viewModel.clearSelection()
            viewModel.reloadList()
            viewModel.setEditing(false)
            Unit
        }
        5, 6 -> {
            (receiver as ScreenViewModel).dismiss()
            Unit
        }
        7 -> {
            (receiver as VoiceBanner).message.value = null
            Unit
        }
        8 -> {
            val session = receiver as VoiceSession
            val sessionState = session.state
            // Retry applies only after a failure; in any other phase this does nothing.
            if (sessionState.value.phase is VoiceFailed) {
                val message = "realtime_voice_retry voiceConversationID=${session.conversationId}"
                AppLogger.log(LogLevel.INFO, "Sample.Voice", message, null)
                // Cleared before start so the new session is not treated as being stopped.
                session.isStopping = false
                session.start(sessionState.value.mode)
            }
            Unit
        }
        9 -> {
            val session = receiver as VoiceSession
            // The pending response is taken and cleared first, so the log still names its message
            // id after playback stops.
            val pendingResponse = session.pendingResponse
            session.pendingResponse = null
            session.stopPlayback()
            val scheduler = session.speechScheduler
            // Chunk counters are reset before asking the scheduler whether a response is still
            // active.
            scheduler.queuedChunks = 0
            scheduler.playedChunks = 0
            val cancelsResponse = scheduler.hasActiveResponse()
            val message = "realtime_voice_scheduler_speech_interrupted messageID=${pendingResponse?.messageId}" +
                " cancelsResponse=$cancelsResponse"
            AppLogger.log(LogLevel.INFO, "Sample.Voice", message, null)
            if (cancelsResponse) {
                // Cancellation runs on the session's scope because it suspends and this function
                // cannot.
                session.scope.launch { session.cancelResponse() }
            }
            Unit
        }
        10 -> {
            (receiver as AudioFocusHandler).session?.pause(PauseReason.AUDIO_FOCUS)
            Unit
        }
        11 -> {
            (receiver as AudioFocusHandler).session?.resume(PauseReason.AUDIO_FOCUS)
            Unit
        }
        12 -> {
            // Focus may be taken only by a live session that nothing else has paused.
            val session = (receiver as AudioFocusHandler).session
            // Returns a Boolean, unlike the Unit-returning actions.
            session != null && !session.isEnded && session.pauseReasons.isEmpty()
        }
        13 -> {
            (receiver as AudioRecorder).release()
            Unit
        }
        14 -> (receiver as OverlayController).isVisible.value
        15 -> {
            val service = receiver as VoiceForegroundService
            AppLogger.log(LogLevel.INFO, "Sample.Voice", "realtime_voice_fgs_action_end", null)
            service.onActionEnd()
            Unit
        }
        16 -> {
            (receiver as OverlayWindow).host.notifier.show()
            // Overlay attach failed, so the notification is shown in its place and the downgrade
            // is reported.
            AppLogger.report("realtime_voice_overlay_attach_failed_degraded_to_notification", null)
            Unit
        }
        20 -> {
            val step = (receiver as OnboardingFlow).step
            // Only a Pending step advances; a Shown or Dismissed step stays as it is.
            if (step.value == Pending) {
                step.value = Shown
            }
            Unit
        }
        21 -> {
            (receiver as OnboardingFlow).moveTo(Shown)
            Unit
        }
        22 -> {
            (receiver as OnboardingFlow).moveTo(Dismissed)
            Unit
        }
        23, 25 -> {
            (receiver as ConfirmDialogState).visible.value = false
            Unit
        }
        24 -> {
            val dialog = receiver as ConfirmDialogState
            val visible = dialog.visible
            // Hiding before onConfirm makes a second tap a no-op, so confirm runs at most once per
            // showing.
            if (visible.value) {
                visible.value = false
                dialog.onConfirm()
            }
            Unit
        }
        26 -> {
            (receiver as ConfirmDialogState).visible.value = true
            Unit
        }
        27 -> {
            val expanded = (receiver as ExpandableState).expanded
            expanded.value = !expanded.value
            Unit
        }
        28 -> {
            val store = receiver as LocalFileStore
            // Files outside baseDir, or with paths normalize rejects, are dropped; separators
            // become '/' so results match across platforms.
            store.files().mapNotNull { file ->
                val relativePath = runCatching {
                    file.relativeTo(store.baseDir).path.replace(File.separatorChar, '/')
                }.getOrNull()
                relativePath?.takeIf { LocalFileStore.normalize(it) != null }
            }.sorted()
        }
        else -> Unit
    }
}
