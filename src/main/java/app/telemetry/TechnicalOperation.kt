/*
 * Describes one tracked operation; withOutcome copies it with a new status, duration and error
 * code, keeping id, start time and scope.
 */
package app.telemetry

internal data class TechnicalOperation(
    val id: String,
    val status: PageOpenResult,
    val startedAtMs: Long,
    val scopeId: String? = null,
    val durationMs: Long? = null,
    val errorCode: String? = null
) {
    fun withOutcome(status: PageOpenResult, durationMs: Long?, errorCode: String?) =
        TechnicalOperation(id, status, startedAtMs, scopeId, durationMs, errorCode)
}
