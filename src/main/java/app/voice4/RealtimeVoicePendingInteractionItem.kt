package app.voice4

/**
 * Pending approval or question for one session, keyed by requestID; sourceEventID and taskTitle
 * may be absent.
 */
data class RealtimeVoicePendingInteractionItem(val sessionID: String, val requestID: String, val kind: InteractionState, val prompt: String, val options: List<String>, val taskTitle: String?, val sourceEventID: String?)
