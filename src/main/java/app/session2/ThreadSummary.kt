package app.session2

/** An active cached turn of a session as [FetchRecordCoroutine] reads it: where it is and the input it started from. */
data class ThreadSummary(
    val namespace: String,
    val sessionId: String,
    val turnId: String,
    val userInputJson: String,
)
