package app.session2

/**
 * A task completion seen in a session's events: the task, the id it is journaled under, why and
 * when it completed (and where that time came from), and the event that carried it.
 */
data class CompletionRecord(
    val taskID: String,
    val completionID: String,
    val reason: String,
    val completedAt: Long,
    val timestampSource: String,
    val eventID: String,
    val sequence: Int,
)
