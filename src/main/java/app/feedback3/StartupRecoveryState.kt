package app.feedback3

/**
 * The startup attempt this process claimed while attaching its base context, or null when it
 * claimed none; the crash handler and the activity watcher act only for this attempt.
 */
internal object StartupRecoveryState {
    @Volatile
    var currentAttempt: StartupAttempt? = null
}
