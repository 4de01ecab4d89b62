/*
 * Records an execution's origin, optional terminal position and run status.
 */
package app.model

data class Execution(
    val origin: ExecutionPosition,
    val terminal: ExecutionPosition?,
    val status: RunStatus,
    val hasUnambiguousIdentity: Boolean,
)
