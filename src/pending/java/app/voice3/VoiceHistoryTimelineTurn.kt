package app.voice3

data class VoiceHistoryTimelineTurn(
    val clientTurnID: String,
    val sequenceNumber: Long,
    val hasUserAnchor: Boolean,
    val messages: List<VoiceHistoryStoredMessage>,
) {
    /**
     * Output always ends with dispatch=null; dispatch is not a field here, so the text adds a
     * constant, not stored data.
     */
    override fun toString(): String =
        "VoiceHistoryTimelineTurn(clientTurnID=$clientTurnID, sequenceNumber=$sequenceNumber, " +
            "hasUserAnchor=$hasUserAnchor, messages=$messages, dispatch=null)"
}
