package app.auth3

/** How AuthSessionManager's initialize call ended. */
enum class AuthSessionInitializeOutcome {
    SKIPPED,
    SIGNED_IN,
    SIGNED_OUT,
    ERROR_SIGNED_OUT,
}
