package app.chat
import android.net.Uri
import android.os.SystemClock
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.camera.LocalCameraHost
import app.camera.LocalCameraLifecycle
import app.chat.ui.ThinkingDotDimens
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.voice4.RealtimeVoiceComposerModelSelection
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chat.ConversationComposerHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
// AttachmentStateChecker's members that no file calls (dp12, applyModeRequest, mergeComposerState, ComposerCameraCapture), moved line for line.
// applyModeRequest went back (its ModifierHolder is the FocusManager notifyCompletion takes).
    val dp12 = ThinkingDotDimens.size

    internal fun mergeComposerState(state: ConversationComposerHostState, models: RealtimeVoiceComposerModelSelection?): ConversationComposerHostState {
        // Without a model selection the state is returned unchanged.
        if (models == null) return state
        val selected = models.selectedModel
        val available = models.availableModels
        return state.copy(
            selectedModel = selected,
            isIdle = state.isStreaming,
            isReadOnly = (selected == null),
            isMobileMode = models.isSelectionEnabled,
            onSelectModel = models.onSelectModel,
            availableModels = available,
        )
    }

    @Composable
    fun ComposerCameraCapture(
        attempt: Int?,
        previewSize: Dp,
        onCaptured: (Uri) -> Unit,
        onCaptureFailed: (Throwable) -> Unit,
        onCameraUnavailable: (String) -> Unit,
        onClose: () -> Unit,
    ) {
        val cameraHost = LocalCameraHost.current
        val cameraLifecycle = LocalCameraLifecycle.current
        val previewSizeState = rememberUpdatedState(previewSize)
        val onCapturedState = rememberUpdatedState(onCaptured)
        val onCaptureFailedState = rememberUpdatedState(onCaptureFailed)
        val onCameraUnavailableState = rememberUpdatedState(onCameraUnavailable)
        val onCloseState = rememberUpdatedState(onClose)
        // The callbacks are read through updated state so a running capture always reaches the latest ones.
        DisposableEffect(cameraHost, cameraLifecycle, attempt) {
            val capture = cameraHost.startCapture(
                cameraLifecycle,
                attempt,
                previewSizeState.value,
                { onCapturedState.value(it) },
                { onCaptureFailedState.value(it) },
                { onCameraUnavailableState.value(it) },
                { onCloseState.value() },
            )
            // Every started capture is stopped when its key changes or the composable leaves
            // composition.
            onDispose { capture.stop() }
        }
    }
// leaveComposerPage: no file calls it (its two Java callers name it under another file facade, and no file builds
// either of them in the form that calls it).

    internal fun leaveComposerPage(
        holdToTalkState: RecordingStateMachine,
        viewModel: ConversationViewModel,
        attachmentPreparer: AttachmentPreparer,
        composerFocusRequestedIndex: ConnectorStatus,
        lastComposerFocusRequestToken: Any,
        plusMenuExpandedIndex5: MutableState<Any?>,
        plusSheetDestinationIndex6: MutableState<Any?>,
        mentionQueryIndex7: MutableState<Any?>,
        slashQueryIndex8: MutableState<Any?>,
        composerCameraAttemptIndex9: MutableState<Any?>,
        localDraftScopeTokenIndex10: MutableState<Any?>,
        recoveredComposerDraftKeyIndex11: MutableState<Any?>,
        activeComposerLaunchKindIndex12: MutableState<Any?>,
        tempMentionTokenIndex13: ModifierHolder,
        composerFocusRequests: SoftwareKeyboardController,
        restoreRemoteDraft: Boolean = false,
        ignoreFocusToken: Boolean = false,
        clearMentionDraft: Boolean = false,
    ) {
        // The active flag must be read before reset, because reset clears the session state that
        // decides between cancelling and stopping.
        val isUserTriggered = holdToTalkState.isActive
        holdToTalkState.reset()
        // A restore request or a live hold-to-talk session discards voice input and pauses
        // streaming. Otherwise the recognizer is stopped, so input captured so far can still be
        // used.
        if (restoreRemoteDraft || isUserTriggered) {
            AppLogger.log(LogLevel.INFO, "Nimbus.Voice", "voice_input_cancel_on_background", null)
            val voiceRecognizer = plusMenuExpandedIndex5.value as VoiceInputSession?
            voiceRecognizer?.reset(true)
            viewModel.pauseStreaming()
            plusSheetDestinationIndex6.value = null
        } else {
            val voiceRecognizer = plusMenuExpandedIndex5.value as VoiceInputSession?
            voiceRecognizer?.stop()
        }
        // The camera is closed on every page leave, whichever voice path ran above.
        closeComposerCamera(
            mentionQueryIndex7,
            slashQueryIndex8,
            "leave_page"
        )
        // Clearing the mention draft also drops any pending attachment preparation.
        if (clearMentionDraft) {
            composerCameraAttemptIndex9.value = true
            attachmentPreparer.cancelPending()
        }
        viewModel.closePlusSheet(
            localDraftScopeTokenIndex10,
            recoveredComposerDraftKeyIndex11,
            activeComposerLaunchKindIndex12,
            false,
        )
        // Without the flag, completion only runs for the focus request that is still current.
        if (!ignoreFocusToken) {
            // Identity comparison, not equality. If a newer focus request has replaced the token,
            // the method returns before notifyCompletion, leaving the newer request pending.
            if (composerFocusRequestedIndex.value !== lastComposerFocusRequestToken) return
            composerFocusRequestedIndex.value = null
        }
        AttachmentStateChecker.notifyCompletion(tempMentionTokenIndex13, composerFocusRequests)
    }
