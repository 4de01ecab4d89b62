/*
 * Immutable summary of one log export, holding the endpoint, item count, success, duration and an
 * optional error, which OtlpTelemetryClient passes to each listener's logExportFinished.
 */
package app.telemetry

public data class TelemetryLogBatchSnapshot(
    val timestampMs: Long,
    val endpoint: String,
    val itemCount: Int,
    val success: Boolean,
    val durationMs: Long,
    val errorMessage: String?,
    val eventNames: Set<String>
) {
    public override fun toString(): String {
        return "TelemetryLogBatchSnapshot(timestampMs=" + this.timestampMs + ", endpoint=" + this.endpoint + ", itemCount=" + this.itemCount + ", success=" + this.success + ", durationMs=" + this.durationMs + ", errorMessage=" + this.errorMessage + ", eventNames=" + this.eventNames + ")"
    }
}
