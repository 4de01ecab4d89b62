/*
 * Holds a work-item kind, its conversation entries and a sequence number.
 */
package app.model

data class ConversationPlanSnapshot(
    val kind: WorkItemType,
    val entries: List<ConversationEntry>,
    val sequenceNumber: Int,
)
