/*
 * Captures the queue's items at one epoch and revision, with a total count.
 */
package app.model

data class ComposerQueueSnapshot(
    val epoch: String,
    val revision: Long,
    val requestID: String?,
    val totalCount: Int,
    val items: List<ComposerQueueItem>,
)
