/*
 * Pairs the session states before and after initialization with their outcome.
 */
package app.auth3

data class AuthSessionInitializeResult(
    val stateBefore: SessionState,
    val stateAfter: SessionState,
    val outcome: AuthSessionInitializeOutcome
)
