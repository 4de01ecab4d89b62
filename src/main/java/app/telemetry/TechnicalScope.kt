/*
 * Groups an environment name, an optional owner and whether auth is ready.
 */
package app.telemetry

data class TechnicalScope(
    val environment: String,
    val owner: String?,
    val authReady: Boolean
)
