package app.artifact

/**
 * The mobile access check is running; [allowed] and [blocked] tell whether the state before it
 * was allowed or blocked, so the screen can keep showing it.
 */
data class AccountVerificationState(
    val allowed: Boolean,
    val blocked: Boolean,
) : MobileAccessState
