/*
 * Carries an ActionFailure code as a failed AuthStateStore state.
 */
package app.auth3

internal data class FailedResult(val code: ActionFailure) : AuthStateStore {
    override fun toString(): String = "Failed(code=$code)"
}
