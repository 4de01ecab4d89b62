package chatinput

import android.Manifest
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import app.chat.ActiveFlagHolder
import app.chat.ui.EditorActions
import app.chat.ui.EditorState
import host.MessageHost
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReferenceImpl
import voice.VoiceInputController

/*
 * The qbot composer's callbacks (app.core2.TaggedWrapper.Content). The screen's state is an
 * ActiveFlagHolder: activeState the attachment menu, flagState the camera permission prompt,
 * valueState the camera sheet, extraValueState a link waiting to open.
 */

/** The attachment's Uri a picker or the camera sheet returns, handed to the editor; the sheet closes. */
class LauncherResultHandler(
    @JvmField val screen: ActiveFlagHolder,
    @JvmField val key: Any?,
    @JvmField val state: State<EditorState>,
    @JvmField val actions: State<EditorActions>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (kind) {
            // 2: the camera permission's answer; granted opens the camera sheet.
            2 -> if (result == true) screen.valueState.value = 0
            else -> {
                if (kind == 3) screen.valueState.value = null
                val uri = result as? Uri ?: return
                if (state.value.attachmentsEnabled) actions.value.onAttach(uri)
            }
        }
    }
}

/** The sheet's dismiss (0) and the permission prompt's refusal (1). */
class ComposerAction(
    @JvmField val screen: ActiveFlagHolder,
    @JvmField val key: Any?,
    @JvmField val state: State<EditorState>,
    @JvmField val actions: State<EditorActions>,
    @JvmField val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (kind == 0) screen.valueState.value = null else screen.flagState.value = false
    }
}

/**
 * 11: the attachment menu's toggle; 12: the permission prompt's consent, which asks for the camera;
 * 13: a voice input's cancel, which ends the recording and clears its error and pending request.
 */
class BoundAction private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : () -> Unit {
    constructor(screen: ActiveFlagHolder, key: Any?, target: Any?, kind: Int) : this(kind, screen, key, target, null)

    constructor(voice: VoiceInputController, errorState: MutableState<Any?>, flag: Boolean, pendingState: MutableState<Any?>, kind: Int) :
        this(kind, voice, errorState, flag, pendingState)

    override fun invoke() {
        when (kind) {
            11 -> {
                val screen = first as ActiveFlagHolder
                screen.setActive(screen.activeState.value != true)
            }
            12 -> {
                (first as ActiveFlagHolder).flagState.value = false
                @Suppress("UNCHECKED_CAST")
                (third as ActivityResultLauncher<String>).launch(Manifest.permission.CAMERA)
            }
            else -> {
                (first as VoiceInputController).stopVoiceInputTranscription()
                @Suppress("UNCHECKED_CAST")
                (second as MutableState<Any?>).value = null
                @Suppress("UNCHECKED_CAST")
                (fourth as MutableState<Any?>).value = null
            }
        }
    }
}

/** The composer's send (0) and stop (1). */
class ActionsCallback(@JvmField val actions: EditorActions, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) actions.onSend() else actions.onStop()
    }
}

/** Shows [text] through the message host (kind 3: an attachment that could not be read). */
class MessageCallback(@JvmField val host: MessageHost, @JvmField val kind: Int, @JvmField val text: String) : (Any?) -> Unit {
    override fun invoke(ignored: Any?) {
        host.show(text)
    }
}

/**
 * 0: when the composer leaves (its key changes or it is disposed), the menu, prompt, sheet and
 * waiting link are cleared. 1: the menu's expanded flag as the slot reports it.
 */
class ScreenStateEffect(@JvmField val screen: ActiveFlagHolder, @JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        if (kind == 1) {
            screen.setActive(arg == true)
            return Unit
        }
        val scope = arg as DisposableEffectScope
        return scope.onDispose {
            screen.setActive(false)
            screen.flagState.value = false
            screen.valueState.value = null
            screen.extraValueState.value = null
        }
    }
}

/** Opens the waiting link through the router once, then clears it; a link no route takes is reported. */
class PendingUriEffect(
    @JvmField val screen: ActiveFlagHolder,
    @JvmField val host: MessageHost,
    @JvmField val router: app.navigation.Router,
    @JvmField val kind: Int,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val uri = screen.extraValueState.value as Uri?
        if (uri != null) {
            screen.extraValueState.value = null
            router.handleUri(uri)
        }
        return scope.onDispose { }
    }
}

/** Stores the text selection the field reports (kind 1). */
class SelectionSetter(@JvmField val selection: MutableState<Any?>, @JvmField val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        selection.value = value as TextRange
    }
}

/**
 * A transcript of the voice input goes into the text at the selection, replacing it, and the caret
 * follows it; the pending request and the error clear and the recording ends.
 */
class TranscriptHandler(
    @JvmField val voice: VoiceInputController,
    @JvmField val state: State<EditorState>,
    @JvmField val selection: MutableState<Any?>,
    @JvmField val elapsed: MutableState<Any?>,
    @JvmField val pending: MutableState<Any?>,
    @JvmField val key: Any?,
    @JvmField val active: MutableState<Any?>,
    @JvmField val started: MutableState<Any?>,
    @JvmField val error: MutableState<Any?>,
    @JvmField val actions: State<EditorActions>,
) : (Any?) -> Unit {
    override fun invoke(transcript: Any?) {
        val words = (transcript as? String)?.trim().orEmpty()
        pending.value = null
        error.value = null
        elapsed.value = 0L
        voice.stopVoiceInputTranscription()
        if (words.isEmpty() || active.value != true) return
        val text = state.value.text
        val range = selection.value as TextRange? ?: TextRange(text.length)
        val start = range.min.coerceIn(0, text.length)
        val end = range.max.coerceIn(start, text.length)
        actions.value.onTextChange(text.substring(0, start) + words + text.substring(end))
        selection.value = TextRange(start + words.length)
    }
}

/** The controller's events (kind 23): an error text is shown through the controller's message sink. */
class ControllerCallback(@JvmField val kind: Int, @JvmField val voice: VoiceInputController) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (event is String) voice.onMessage(event)
    }
}

/** The voice button (kind 0): starts the session when idle, else stops it. */
class VoiceAction(@JvmField val kind: Int, @JvmField val session: VoiceSession) : () -> Unit {
    override fun invoke() {
        if (session.phase == VoicePhase.Idle) session.startAction() else session.stopAction()
    }
}

/** Send while the voice input runs (kind 23): the recording stops first, then the text is sent. */
class VoiceBundleAction(
    @JvmField val bundle: Triple<VoiceUiState, VoiceCallbacks, (Any?) -> Unit>,
    @JvmField val kind: Int,
    @JvmField val actions: EditorActions,
) : () -> Unit {
    override fun invoke() {
        if (bundle.first.phase != VoicePhase.Idle) bundle.second.onStop()
        actions.onSend()
    }
}

/** A bound reference to one of the controller's functions taking one argument (14 sendVoiceInputAudioFrame, 15 Context.getString). */
class FunctionRef1(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        14 -> (boundReceiver as VoiceInputController).sendVoiceInputAudioFrame(arg as ByteArray)
        else -> (boundReceiver as android.content.Context).getString(arg as Int)
    }
}

/** A bound reference to one of the controller's functions taking none (18 stop, 19 permission denied, 20 duration warning). */
class FunctionRef0(
    arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    override fun invoke(): Any? {
        val voice = boundReceiver as VoiceInputController
        return when (kind) {
            18 -> voice.stopVoiceInputTranscription()
            19 -> voice.showVoiceInputPermissionDenied()
            else -> voice.showVoiceInputDurationWarning()
        }
    }
}

/** With the attachments off or focus gone, the attachment menu closes; the holder follows whether sending is allowed. */
fun FlagsEffect(state: EditorState, screen: ActiveFlagHolder, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    screen.enabled = state.canSend == true
    if (!state.focused || !state.attachmentsEnabled) screen.setActive(false)
}

/** A new request of the editor (its requestId) while a voice input waits ends the recording with what it has. */
fun RequestEffect(session: VoiceSession, pending: MutableState<Any?>, state: EditorState, continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    if (pending.value != null && state.requestId != pending.value) {
        pending.value = null
        if (session.phase != VoicePhase.Idle) session.stopAction()
    }
}

/** Voice input switched off while recording: the recording stops and its time, error and pending request clear. */
fun VoiceDisabledEffect(
    state: EditorState, session: VoiceSession, voice: VoiceInputController,
    elapsed: MutableState<Any?>, error: MutableState<Any?>, pending: MutableState<Any?>, continuation: Continuation<*>?,
): suspend CoroutineScope.() -> Unit = {
    if (state.voiceDisabled) {
        if (session.phase != VoicePhase.Idle) session.stopAction()
        voice.stopVoiceInputTranscription()
        elapsed.value = 0L
        error.value = null
        pending.value = null
    }
}
