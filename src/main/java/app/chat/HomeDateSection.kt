package app.chat

/**
 * One dated group of the home task list (Today, Last 7 Days, Earlier): its bucket, its header
 * title and the threads and voice conversations under it, newest first.
 */
data class HomeDateSection(
    val kind: ThreadBucket,
    val title: String,
    val rows: List<Timestamped>,
)
