package app.chat

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.core.content.ContextCompat
import app.diagnostics.AppLogger
import app.model.AvailableModel
import app.model.RemoteFilePreparationTarget
import com.alnevio.mobile.R
import kotlinx.coroutines.CoroutineScope
import network.protocol.Navigation

// ---- The kinds ChatScreenKt.rememberConversationComposerHostState (the piece's
// rememberChatState) builds and that no file holds under any name; each written from its one `remember` use and the
// host-state slot it fills (ConversationComposerHostState's parameter of the same position). ----

/** The composer's focus registry: the composer that last took the input focus (a [ValueBox] holding its owner). */
internal val LocalFocusRegistry = staticCompositionLocalOf<ValueBox?> { null }

/**
 * [kind] 8 is the host's ownsIme: the IME is this composer's while the registry names [owner] or nobody (guess: no
 * body in any file; CaptureAction 7 registers the owner when the input takes the focus).
 */
internal class RegistryAction(private val registry: ValueBox, private val kind: Int, private val owner: Any) : () -> Boolean {
    override fun invoke(): Boolean = registry.value == null || registry.value === owner
}

/** The voice input's notices: [kind] 0 voice input is unavailable, 1 the microphone permission was denied (guess). */
internal class ViewModelAction(private val viewModel: SessionController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        AppLogger.developer("composer_voice_input_refused reason=${if (kind == 0) "unavailable" else "permission_denied"}")
        Navigation.toastHandler?.invoke(viewModel.ioScope(if (kind == 0) R.string.voice_input_failed_generic else R.string.voice_input_error_failed))
    }
}

/** The voice input's error ([kind] 0): its message, else the generic failure, is shown (guess). */
internal class ViewModelConsumer(private val viewModel: SessionController, private val kind: Int) : (String?) -> Unit {
    override fun invoke(message: String?) {
        AppLogger.developer("composer_voice_input_error kind=$kind")
        Navigation.toastHandler?.invoke(message ?: viewModel.ioScope(R.string.voice_input_error_failed))
    }
}

/** Clears [state]: [kind] 5 the image preview (onDismissPreviewImage), 6 the voice polish command (its consumed). */
internal class StateClearer(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = null
    }
}

/**
 * The plus sheet's mode entry (onOpenModeFromPlusActionsSheet, [kind] 0): the mode page the view model allows (the IDE
 * mode first, else the permission mode), opened from the actions page (AttachmentStateChecker.applyModeRequest,
 * whose slots these are).
 */
@Suppress("UNCHECKED_CAST")
internal class KeyboardDismissAction(
    private val actionsAvailable: Boolean,
    private val viewModel: ConversationViewModel,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val currentPanel: MutableState<*>,
    private val requestedPanel: MutableState<*>,
    private val previousPanel: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val keyboard = keyboardController ?: return
        AttachmentStateChecker.applyModeRequest(
            actionsAvailable, viewModel, focusManager, keyboard, currentPanel as MutableState<Any?>,
            requestedPanel as MutableState<Any?>, previousPanel as MutableState<Any?>, ModeRequirement.AnyMode,
            PlusSheetDestination.Actions,
        )
    }
}

/**
 * The model sheet's opener (onOpenModelSheet): while actions are available the composer's focus is cleared and the
 * plus sheet shows the model page; [openRequest] is told first (guess from the slots: no body in any file).
 */
@Suppress("UNCHECKED_CAST")
internal class KeyboardFocusAction(
    private val actionsAvailable: Boolean,
    private val viewModel: ConversationViewModel,
    private val openRequest: State<() -> Unit>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val currentPanel: MutableState<*>,
    private val requestedPanel: MutableState<*>,
    private val previousPanel: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        if (!actionsAvailable) return
        openRequest.value()
        complete(focusManager, keyboardController)
        viewModel.composerPanels.setSheetExpanded(true)
        AttachmentStateChecker.updateDestinationState(
            currentPanel as MutableState<Any?>, requestedPanel as MutableState<Any?>, previousPanel as MutableState<Any?>,
            PlusSheetDestination.Model, null,
        )
    }
}

/** The attachment preparer's end ([kind] 0): its pending preparations are cancelled when it leaves. */
internal class ControllerDisposer(private val kind: Int, private val controller: AttachmentPreparer) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = scope.onDispose { controller.cancelPending() }
}

/**
 * Keeps the preparer on the drafts shown and on the upload target they are prepared for (FileCacheSync, which drops
 * the file preparations of another target, when there is one).
 */
internal class SyncDraftAttachmentsEffect(
    private val controller: AttachmentPreparer,
    private val target: RemoteFilePreparationTarget?,
    private val imageDrafts: List<ConversationImageDraft>,
    private val fileDrafts: List<ConversationFileDraft>,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (target != null) {
            FileCacheSync(controller, target, imageDrafts, fileDrafts).run()
        } else {
            controller.prepareAttachments(imageDrafts, fileDrafts)
        }
    }
}

/**
 * The composer's voice input controller: [start] asks for the microphone permission when it is missing, refuses while
 * voice is disabled or unavailable, else marks the recording started ([onRecordingStart]) and starts the live input
 * ([onStartStreaming], the function's VoiceStreamingStarter, whose ready callback is [onStarted]); stop ends the live
 * input ([onStop]) and cancel drops it ([onCancel]). Written from its one call (no file holds it; the home screen's
 * VoiceRecordingController is the model of its state).
 */
@Composable
internal fun rememberVoiceInputController(
    enabled: Boolean,
    canRecord: Boolean,
    canTranscribe: Boolean,
    onStartStreaming: (() -> Unit) -> Unit,
    onCancel: (Any?) -> Unit,
    onStop: () -> Unit,
    onRecordingStart: () -> Unit,
    onUnavailable: () -> Unit,
    onError: (String?) -> Unit,
    onPermissionDenied: () -> Unit,
    onStarted: () -> Unit,
    isRecorderActive: () -> Any?,
): ComposerVoiceInputController {
    val context = LocalContext.current
    val state = remember { mutableStateOf(VoiceInputState.Idle) }
    val begin = rememberUpdatedState {
        onRecordingStart()
        state.value = VoiceInputState.Recording
        try {
            onStartStreaming(onStarted)
            true
        } catch (e: Exception) {
            state.value = VoiceInputState.Idle
            onError(e.message)
            false
        }
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) begin.value() else onPermissionDenied()
    }
    val start = {
        when {
            !enabled -> false
            !canRecord || !canTranscribe -> {
                onUnavailable()
                false
            }
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED -> {
                permission.launch(Manifest.permission.RECORD_AUDIO)
                false
            }
            else -> begin.value()
        }
    }
    val stop = {
        if (state.value == VoiceInputState.Recording) {
            state.value = VoiceInputState.Idle
            onStop()
        }
    }
    val cancel = {
        state.value = VoiceInputState.Idle
        onCancel(isRecorderActive())
    }
    return ComposerVoiceInputController(
        state.value, 0f, start, stop, cancel, { permission.launch(Manifest.permission.RECORD_AUDIO) }, null,
    )
}

/** Whether the model takes images (guess: the model record names no input kinds; a model not marked unavailable). */
internal fun AvailableModel.supportsImageInput(): Boolean = unavailableReason == null

/** Whether the model takes files (the same guess as [supportsImageInput]). */
internal fun AvailableModel.supportsFileInput(): Boolean = unavailableReason == null

/** Whether file input is turned on for the model (guess: unless the model is disabled). */
internal val AvailableModel.fileInputEnabled: Boolean get() = isEnabled != false

/** Whether an attachment is still being prepared. */
internal fun ConversationAttachmentPreparationState.isPreparing(): Boolean =
    entries.values.any { it.state == AttachmentPreparationState.PENDING }

/** A model id as [knownKeys] hold them: its letters and digits, lowercase. */
internal fun normalizeMergeKey(key: String): String = key.toAlphanumericLower()

/** The composer is reset after a cancelled voice input (DispatchLambda 18): the live voice input is dropped (guess). */
internal fun SessionController.resetComposer() = voiceInputController.reset(force = true)

/** Whether the hold-to-talk machine is recording (any state but idle: its isActive). */
internal fun RecordingStateMachine.isRecording(): Boolean = isActive()

/** A remembered updated-state holder in the slot of a class that types it mutable (it is one). */
@Suppress("UNCHECKED_CAST")
internal fun State<*>.held(): MutableState<Any?> = this as MutableState<Any?>

/** StateUpdater's 2-value form, [kind] 10: the composer field's value setter (onTextFieldValueChange). */
internal fun StateUpdater(state: MutableState<androidx.compose.ui.text.input.TextFieldValue>, kind: Int):
    (androidx.compose.ui.text.input.TextFieldValue) -> Unit = { state.value = it }
