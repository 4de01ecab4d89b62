package app.session

/** When the configuration refresh first runs and how often it runs after that, in milliseconds. */
data class PollSchedule(
    val initialDelayMs: Long,
    val intervalMs: Long,
)
