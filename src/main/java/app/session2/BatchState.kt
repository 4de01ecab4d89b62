package app.session2

/** Where ChatMonitor.applyBatch stands in a batch (its WorkspaceContinuation2 frame keeps it): the session and the rows applied so far. */
data class BatchState(val sessionId: String, val applied: Int)
