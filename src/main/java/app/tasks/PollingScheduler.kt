package app.tasks

/** Polls at an interval that its [intervalPolicy] may adjust before [schedule] sets it. */
interface PollingScheduler {
    val intervalPolicy: IntervalPolicy

    fun schedule(intervalMs: Long)

    /** Returns the interval to use instead of the one given, or null to keep it. */
    fun interface IntervalPolicy {
        fun adjust(intervalMs: Long): Long?
    }
}
