/*
 * Holds at most one running voice session as a handle in a state flow, which the screens observe.
 * startSession ends any current session, creates a fresh coroutine scope, builds the session
 * through the caller's factory, and publishes the handle. endSession and endSessionFor tear the
 * session down and cancel its scope. rebind and rebindHostKey move the same session to a new host
 * key by publishing a new handle that shares the session, store and scope.
 */
package app.voice4

import androidx.compose.runtime.mutableStateOf
import app.chat.DraftKeys
import app.diagnostics.AppLogger
import app.chat.SessionMarker
import app.cytalio.PresentationHandle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object VoiceSessionStore {

    /**
     * Returns the current handle only when it belongs to this host key, otherwise null.
     */
    fun findSession(hostKey: SessionMarker): VoiceSessionHandle? {
        val current = _currentState.value
        return current?.takeIf { it.hostKey == hostKey }
    }

    fun startSession(
        hostKey: SessionMarker,
        launchContext: TaskLaunchMode,
        initialDisplayMode: VoiceOrbPlacement,
        factory: (CoroutineScope) -> RealtimeVoiceSession,
    ): VoiceSessionHandle {
        // Single active session — end any existing one before starting new
        endSession("superseded_by_new_session")

        val scope = scopeFactory()
        // If the factory throws, the new scope is cancelled before the error is rethrown; the
        // current state stays null because the earlier session was already ended.
        val session = try {
            factory(scope)
        } catch (throwable: Throwable) {
            scope.cancel()
            throw throwable
        }
        val conv = session.conversationId

        // The presentation handle starts with its flag set to false and the caller's display mode.
        val store = PresentationHandle(session, launchContext, mutableStateOf(false), mutableStateOf(initialDisplayMode))

        val handle = VoiceSessionHandle(
            hostKey = hostKey,
            conversationId = conv,
            session = session,
            sessionStore = store,
            scope = scope,
        )

        _currentState.value = handle

        // Watch lifecycle changes of the new session while it is the current one
        scope.launch {
            // This watcher runs in the session's own scope, so it stops when disposeSession
            // cancels that scope.
            session.stateFlow
                .map { it.lifecycle }
                .distinctUntilChanged()
                .collect { lifecycle ->
                    if (_currentState.value === handle) {
                        _currentState.value = _currentState.value?.also { }
                            ?: return@collect
                    }
                }
        }

        AppLogger.infoVoice(
            "realtime_voice_session_store_start hostKey=${DraftKeys.keyFor(hostKey)} " +
                "voiceConversationID=$conv launchContext=$launchContext",
        )
        return handle
    }

    fun endSession(reason: String) {
        val handle = _currentState.value ?: return
        disposeSession(handle, reason)
    }

    /**
     * The identity check stops a session that has already been replaced from ending its successor.
     */
    fun endSessionFor(session: RealtimeVoiceSession, reason: String) {
        val handle = _currentState.value ?: return
        if (handle.session !== session) return
        disposeSession(handle, reason)
    }

    fun rebind(from: SessionMarker, to: SessionMarker) {
        val handle = _currentState.value ?: return
        if (handle.hostKey != from) return
        // A new handle object is published, so observers of the state flow see the changed host
        // key.
        val updated = VoiceSessionHandle(
            hostKey = to,
            conversationId = handle.conversationId,
            session = handle.session,
            sessionStore = handle.sessionStore,
            scope = handle.scope,
        )
        _currentState.value = updated
        AppLogger.infoVoice(
            "realtime_voice_session_store_rebind " +
                "from=${DraftKeys.keyFor(from)} to=${DraftKeys.keyFor(to)} " +
                "voiceConversationID=${handle.conversationId}",
        )
    }

    fun rebindHostKey(voiceConversationID: String, to: SessionMarker) {
        val handle = _currentState.value ?: return
        // Does nothing unless the current session has this conversation id and the host key
        // actually changes.
        if (handle.conversationId != voiceConversationID) return
        val from = handle.hostKey
        if (from == to) return
        rebind(from, to)
    }

    private val scopeFactory: () -> CoroutineScope = {
        RealtimeVoiceCoroutines.newUiSessionScope()
    }

    private val _currentState = MutableStateFlow<VoiceSessionHandle?>(null)

    internal val currentState: StateFlow<VoiceSessionHandle?> = _currentState.asStateFlow()

    /** The running session, as the voice screens read it. */
    val activeSession: StateFlow<VoiceSessionHandle?>
        get() = currentState

    /** The running session, as a host's remembered session reads it. */
    val currentStateFlow: StateFlow<VoiceSessionHandle?>
        get() = currentState

    private fun disposeSession(
        handle: VoiceSessionHandle,
        reason: String,
    ) {
        // Only dispose if the handle still refers to the current conversation
        val current = _currentState.value
        // Matches on conversation id rather than on handle identity, so a handle from before a
        // rebind still ends the session.
        if (current == null || current.conversationId != handle.conversationId) return

        // Observers lose the session before teardown begins.
        _currentState.value = null

        AppLogger.infoVoice(
            "realtime_voice_session_store_end reason=$reason " +
                "voiceConversationID=${current.conversationId}",
        )

        val session = current.session
        session.captionLedger.reset()
        // The disposed flag makes the teardown below run once per session, even if dispose is
        // reached again.
        if (!session.disposed) {
            session.disposed = true
            // Advances the connect generation while the session is being disposed.
            session.connectGeneration += 1
            session.idleTimer?.cancel()
            session.timerJob?.cancel()
            session.sessionController?.dispose()
            session.run { _pendingCaptions.value = emptyList() }
            session.run { _captions.value = emptyList() }
            // The lifecycle is read before teardown changes it; a failed session counts as idle
            // here.
            val lifecycleAtDispose = session.stateFlow.value.lifecycle
            val wasIdle = lifecycleAtDispose == LifecycleState.Idle || lifecycleAtDispose is FailedState
            session.sessionClosed = true
            session.responseJob?.cancel()
            session.audioJob?.cancel()
            session.focusJob?.cancel()
            session.schedulerJob?.cancel()
            session.connectJob?.cancel()

            session.obtainOutputController()?.close()
            session.cancelIdleTimer()
            session.cancelResponseWait()
            session.audioEngine.stop()
            session.audioSession?.stop()
            session.welcomeGate.value.launch(block = SessionStopJob(session))
            // Example: a session in a failed state records FAILED only. A connected session
            // records ENDED and is moved to Idle. An idle session records nothing.
            if (lifecycleAtDispose is FailedState) {
                session.telemetry.recordSessionEnd(SessionOutcome.FAILED, session.currentMode())
            }
            if (!wasIdle) {
                session.telemetry.recordSessionEnd(SessionOutcome.ENDED, session.currentMode())
                session.dispatchState(LifecycleTransition(LifecycleState.Idle))
            }
            AppLogger.infoVoice(
                "realtime_voice_disposed voiceConversationID=${session.conversationId} " +
                    "lifecycleAtDispose=$lifecycleAtDispose",
            )
        }
        // The scope is cancelled even when the session was already disposed, which stops its
        // lifecycle watcher and any jobs launched in it.
        current.scope.cancel()
    }
}
