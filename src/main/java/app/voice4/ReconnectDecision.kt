package app.voice4

/** What a voice stream does after a failure. */
sealed interface ReconnectDecision {
    /** Give up on the stream, for the reason given. */
    data class Stop(val reason: VoiceFailureKind) : ReconnectDecision

    /** Resubscribe at once, without the backoff delay. */
    data object Immediate : ReconnectDecision

    /** Resubscribe after the backoff delay. */
    data object Retry : ReconnectDecision
}
