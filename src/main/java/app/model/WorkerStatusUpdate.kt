package app.model

/** Status reported for a worker and its session. */
data class WorkerStatusUpdate(
    val workerStatus: String? = null,
    val sessionStatus: String? = null,
    // The status's title and detail, and whether it ends the turn
    // (ConversationWaitingPresentation; guess: the statuses that end a VM turn).
    val title: String? = null,
    val detail: String? = null,
) {
    val isTerminal: Boolean
        get() = workerStatus?.lowercase() in setOf("completed", "failed", "interrupted")

    /**
     * A blank worker status defers to the session status; otherwise the worker status decides.
     */
    val isIdle: Boolean
        get() = workerStatus.equals("idle", ignoreCase = true) ||
            (workerStatus.isNullOrBlank() && sessionStatus.equals("idle", ignoreCase = true))
}
