package app.model

import java.time.Instant

/** Where in the conversation something happened; every key may be absent. */
data class ExecutionPosition(
    val sequenceNumber: Int?,
    val timelineOrder: String?,
    val sourceTimestamp: Instant?,
) {
    /** The position as one key (SelectorMapper's selector 13): its three parts joined, an absent one left empty. */
    /** The position in the timeline rules' own form (TaskSyncState compares cursors by it). */
    internal fun sortKey(): ConversationTimelineOrdering.Position = ConversationTimelineOrdering.Position(sequenceNumber, timelineOrder, sourceTimestamp)

    fun asKey(): String = listOf(sequenceNumber, timelineOrder, sourceTimestamp).joinToString("|") { it?.toString().orEmpty() }
}
