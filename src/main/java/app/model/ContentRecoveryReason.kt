package app.model

/** Why a session event that looks final may still be followed by content. */
enum class ContentRecoveryReason {
    /** A status event reports the worker or session still running. */
    BACKEND_RUNNING,

    /** The controller answered without error and the turn has not ended. */
    CONTROLLER_CONTINUATION,
}
