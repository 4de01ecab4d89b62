/*
 * Immutable set of optional pending, completed and failure values, all null by default.
 */
package app.session3

data class ErrorActionState(
    val pending: String? = null,
    val completed: String? = null,
    val failureIdentity: String? = null,
    val failureKey: String? = null,
)
