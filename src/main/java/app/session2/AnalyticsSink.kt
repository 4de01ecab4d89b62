package app.session2

/** The owner a task completion is reported for; it reports only while [evidenceGate] holds. */
fun interface AnalyticsSink {
    fun evidenceGate(): Boolean

    /** The gate as ObservationTaskCoroutine's probe asks it. */
    fun isComplete(): Boolean = evidenceGate()
}
