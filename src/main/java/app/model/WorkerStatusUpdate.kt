package app.model

/** Status reported for a worker and its session. */
data class WorkerStatusUpdate(
    val workerStatus: String? = null,
    val sessionStatus: String? = null,
) {
    /**
     * A blank worker status defers to the session status; otherwise the worker status decides.
     */
    val isIdle: Boolean
        get() = workerStatus.equals("idle", ignoreCase = true) ||
            (workerStatus.isNullOrBlank() && sessionStatus.equals("idle", ignoreCase = true))
}
