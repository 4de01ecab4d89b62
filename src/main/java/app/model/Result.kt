/*
 * Bundles messages with fold and plan-recovery diagnostic lists.
 */
package app.model

data class Result(
    val messages: List<*>,
    val foldDiagnostics: List<*>,
    val planRecoveryDiagnostics: List<*>,
)
