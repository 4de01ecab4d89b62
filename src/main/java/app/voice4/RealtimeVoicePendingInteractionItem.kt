package app.voice4

/**
 * Pending approval or question for one session, keyed by requestID; sourceEventID and taskTitle
 * may be absent.
 */
data class RealtimeVoicePendingInteractionItem(val sessionID: String, val requestID: String, val kind: InteractionState, val prompt: String, val options: List<String>, val taskTitle: String?, val sourceEventID: String?)
{
    /** The names the pending-interaction queue and its submitter read (sessionID, requestID, sourceEventID, taskTitle). */
    val sessionId: String get() = sessionID
    val requestId: String get() = requestID
    val sourceEventId: String? get() = sourceEventID
    val title: String? get() = taskTitle

    /** This item with [title] as its task title (the queue fills a missing title from the notice). */
    fun copy(title: String?): RealtimeVoicePendingInteractionItem = copy(taskTitle = title)
}
