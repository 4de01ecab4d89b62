/*
 * Maps free-form task status words to an ExecutionStatus, ignoring case and surrounding spaces.
 */
package app.model

object TaskStatusParser {
    /**
     * Cancelled values count as FAILED, and any unknown or empty value becomes PENDING.
     */
    fun parse(value: String): ExecutionStatus =
        when (value.lowercase().trim()) {
            "in_progress", "current", "active", "started", "running" -> ExecutionStatus.IN_PROGRESS
            "completed", "done", "success", "complete", "succeeded" -> ExecutionStatus.COMPLETED
            "failed", "cancelled", "canceled", "error", "errored" -> ExecutionStatus.FAILED
            else -> ExecutionStatus.PENDING
        }
}
