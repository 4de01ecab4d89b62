/*
 * Holds tool statuses, executions and an optional completion position.
 */
package app.model

data class Snapshot(
    val toolStatuses: Map<*, *>,
    val completedAt: ExecutionPosition?,
    val executions: List<*>,
) {
    /**
     * Builds an empty snapshot with no completion position.
     */
    constructor() : this(
        toolStatuses = emptyMap<Any?, Any?>(),
        completedAt = null,
        executions = emptyList<Any?>(),
    )
}
