package app.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import app.chat.VoiceConversationKey
import app.components.Conversation
import app.conversations.SessionHandle
import app.chat.ComposerDraft
import app.model.AvailableModel
import app.voice4.FailedState
import app.voice4.LifecycleState
import app.voice4.RealtimeVoiceConversationState
import app.voice4.RealtimeVoiceTranscriptEntry
import app.voice4.VoiceAudioEngine
import app.voice4.VoiceSessionHandle
import app.voice4.VoiceSessionStore
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The app's voice session store (one running session at most), as the screens read it. */
val LocalVoiceSessionStore = staticCompositionLocalOf { VoiceSessionStore }

/**
 * The audio engine a screen may start voice with. The host that owns audio provides it; without
 * one, voice does not start from the screen.
 */
val LocalVoicePlayer = staticCompositionLocalOf<VoiceAudioEngine?> { null }

/** What a voice screen shows of a live session's connection. */
data class VoiceConnectionState(
    val isActive: Boolean,
    val isStarting: Boolean,
    val isMuted: Boolean,
    val inputEnabled: Boolean,
) {
    companion object {
        fun of(state: RealtimeVoiceConversationState): VoiceConnectionState =
            VoiceConnectionState(
                isActive = state.lifecycle == LifecycleState.Connected,
                isStarting = state.lifecycle == LifecycleState.Connecting,
                isMuted = state.isMuted,
                inputEnabled = state.isAudioEnabled && !state.isAudioTransitioning,
            )
    }
}

/** Voice is ready once the session is connected and no longer starting. */
fun isVoiceReady(voiceState: VoiceConnectionState?): Boolean =
    voiceState != null && voiceState.isActive && !voiceState.isStarting

/**
 * A live voice session as a screen reads it: its connection, whether it ended, the model it
 * talks with and the models it offers. Made once per handle (VoiceSessionHandle.model).
 */
class VoiceSessionModel(val handle: VoiceSessionHandle) {
    val conversationId: String
        get() = handle.conversationId

    /** The live session shows its transcript in the overlay; it hands no stored conversation over. */
    val conversation: Conversation?
        get() = null

    /** The live session keeps no composer draft of its own. */
    val draft: ComposerDraft?
        get() = null

    val connectionState: StateFlow<VoiceConnectionState?> =
        handle.session.stateFlow
            .map { VoiceConnectionState.of(it) }
            .stateIn(handle.scope, SharingStarted.Eagerly, VoiceConnectionState.of(handle.session.stateFlow.value))

    /** A failed session, or one that closed and went back to idle, has ended. */
    val isEnded: StateFlow<Boolean> =
        handle.session.stateFlow
            .map { ended(it) }
            .stateIn(handle.scope, SharingStarted.Eagerly, ended(handle.session.stateFlow.value))

    val selectedModel: StateFlow<AvailableModel?> =
        combine(handle.session.taskModels, handle.session.stateFlow) { models, _ ->
            models.firstOrNull { it.modelId == handle.session.selectedModelId }
        }.stateIn(handle.scope, SharingStarted.Eagerly, null)

    val captions: StateFlow<List<RealtimeVoiceTranscriptEntry>>
        get() = handle.session.captions

    fun availableModels(): List<AvailableModel> = handle.session.taskModels.value

    /** A session that has not been disposed can take voice input again. */
    fun canResume(): Boolean = !handle.session.disposed

    private fun ended(state: RealtimeVoiceConversationState): Boolean =
        state.lifecycle is FailedState || (state.lifecycle == LifecycleState.Idle && handle.session.sessionClosed)
}

/** The store's running session, when it belongs to this screen's key. */
class ActiveVoiceSession(val handle: SessionHandle<VoiceSessionModel>?)

@Composable
fun collectActiveVoiceSession(key: VoiceConversationKey, store: VoiceSessionStore): ActiveVoiceSession? {
    val current = store.activeSession.collectAsState().value
    val handle = current?.takeIf { it.conversationId == key.voiceConversationID }
    // One holder per running session, so effects keyed on it run once per session.
    return remember(handle) { handle?.let { ActiveVoiceSession(SessionHandle(it.model)) } }
}

/** Keeps the screen on while a voice session is attached. */
@Composable
fun VoiceSessionEffects(session: SessionHandle<VoiceSessionModel>?) {
    val view = LocalView.current
    DisposableEffect(view, session) {
        val previous = view.keepScreenOn
        if (session != null) view.keepScreenOn = true
        onDispose { view.keepScreenOn = previous }
    }
}
