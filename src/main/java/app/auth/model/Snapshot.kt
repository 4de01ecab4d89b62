/*
 * Holds attributes, a start time and deadline, an active request, and failure details.
 */
package app.auth.model

data class Snapshot(
    val attributes: Map<String, Any?>,
    val startedMs: Long,
    val deadlineMs: Long,
    val activeRequest: String?,
    val hadFailure: Boolean,
    val lastFailure: Map<String, Any?>,
)
