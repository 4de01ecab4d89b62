package app.voice4

/**
 * Notice about an interaction, identified by noticeID rather than requestID.
 */
data class RealtimeVoicePendingInteractionNotice(val sessionID: String, val noticeID: String, val kind: InteractionState, val sourceEventID: String?, val taskTitle: String?)
{
    /** The names the pending-interaction queue reads (sessionID, noticeID, sourceEventID, taskTitle). */
    val sessionId: String get() = sessionID
    val noticeId: String get() = noticeID
    val sourceEventId: String? get() = sourceEventID
    val title: String? get() = taskTitle
}
