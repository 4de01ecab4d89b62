package app.voice4

/**
 * Notice about an interaction, identified by noticeID rather than requestID.
 */
data class RealtimeVoicePendingInteractionNotice(val sessionID: String, val noticeID: String, val kind: InteractionState, val sourceEventID: String?, val taskTitle: String?)
