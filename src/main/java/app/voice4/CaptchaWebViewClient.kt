package app.voice4

/**
 * The tests on the realtime session's state that R8 merged under one name; [kind] picks the test.
 *
 * Kind 2 (VoiceStateCollector, the wait of [RealtimeVoiceSession.awaitRealtimeSession]): the session shows connected,
 * or failed (the calls on its client then fail).
 */
class CaptchaWebViewClient(private val kind: Int) : suspend (RealtimeVoiceConversationState) -> Boolean {
    override suspend fun invoke(state: RealtimeVoiceConversationState): Boolean = when (kind) {
        2 -> state.lifecycle == LifecycleState.Connected || state.lifecycle is FailedState
        else -> false
    }
}
