/*
 * Holds one task-completion record with its timestamp source, event ID and sequence, plus a
 * pattern for timestamp text.
 */
package app.session2

data class TaskCompletionFact(
    val taskID: String,
    val completionID: String,
    val reason: String,
    val completedAtMs: Long,
    val timestampSource: String,
    val eventID: String,
    val sequence: Int
) {
    companion object {
        /**
         * Matches date-time text with an optional fraction of one to nine digits and a required
         * "Z" or ±hh:mm offset. It has no anchors, so whether surrounding text is allowed depends
         * on the matching call.
         */
        val TIMESTAMP_PATTERN =
            Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(?:\\.\\d{1,9})?(?:Z|[+-]\\d{2}:\\d{2})")
    }
}
