package app.auth3

/** How AuthSessionManager's initialize call ended. */
enum class AuthSessionInitializeOutcome {
    SKIPPED,
    SIGNED_IN,
    SIGNED_OUT,
    ERROR_SIGNED_OUT;

    /** The outcome as the startup telemetry reports it ("signed_in", "error_signed_out"). */
    val label: String get() = name.lowercase()
}
