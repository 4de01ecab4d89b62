package app.voice4

/**
 * Where a realtime voice session is in its life. [Idle] is the resting state; FailedState and
 * ReconnectingState carry the details of a failure or of a reconnect attempt.
 */
interface LifecycleState {
    /** No session is connecting or running. */
    data object Idle : LifecycleState
}
