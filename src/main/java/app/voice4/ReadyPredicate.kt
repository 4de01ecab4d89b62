package app.voice4

class ReadyPredicate {
    suspend operator fun invoke(subject: RealtimeVoiceConversationState): Boolean {
        // Ready means the lifecycle is Connected or has failed, so waiters also stop on an
        // error.
        return subject.lifecycle == LifecycleState.Connected || subject.lifecycle is FailedState
    }
}
