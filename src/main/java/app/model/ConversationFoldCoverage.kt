/*
 * Decides whether a message falls inside the folded part of a conversation, using sequence-number
 * bounds first and a timeline-order bound only for messages between settled and rest.
 */
package app.model

data class ConversationFoldCoverage(
    val settledSequenceNumber: Int?,
    val restSequenceNumber: Int?,
    val terminalTimelineOrder: String?,
    val foldingEnabled: Boolean
) {
    /**
     * With settled 10 and rest 15, sequence 8 is covered, 20 is not, and 12 is covered only if its
     * normalized timeline order sorts at or before the terminal one; missing settled or message
     * numbers count as covered.
     */
    fun covers(message: Message2): Boolean {
        if (!foldingEnabled) return false
        val settled = settledSequenceNumber ?: return true
        val sequenceNumber = message.sequenceNumber ?: return true
        if (sequenceNumber <= settled) return true
        if (sequenceNumber > (restSequenceNumber ?: return false)) return false
        val terminal = terminalTimelineOrder ?: return false
        // A null normalized order means not covered; the comparison is plain string ordering.
        val timelineOrder = ConversationTimelineOrdering.normalizeTimelineOrder(message.timelineOrder)
        return timelineOrder != null && timelineOrder <= terminal
    }
}
