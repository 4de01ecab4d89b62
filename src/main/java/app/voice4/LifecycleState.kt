package app.voice4

/**
 * Where a realtime voice session is in its life. [Idle] is the resting state, [Connected] the
 * running one; FailedState and ReconnectingState carry the details of a failure or of a reconnect
 * attempt.
 */
interface LifecycleState {
    /** No session is connecting or running. */
    data object Idle : LifecycleState

    /** The session's first connection is being opened; a retry is a ReconnectingState instead. */
    data object Connecting : LifecycleState

    /** The session is connected: output may play, and waiters for a ready session stop here. */
    data object Connected : LifecycleState
}
