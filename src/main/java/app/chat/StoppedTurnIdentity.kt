/*
 * Identifies a stopped turn by message ID and source UUID.
 */
package app.chat

data class StoppedTurnIdentity(
    val messageID: String?,
    val sourceUUID: String?,
) {
    /**
     * Two identities with IDs match on equal IDs or an equal non-blank UUID. If exactly one ID is
     * null, they never match.
     */
    fun matches(other: StoppedTurnIdentity): Boolean = if (messageID != null && other.messageID != null) {
        messageID == other.messageID || sourceUUID?.isBlank() == false && sourceUUID == other.sourceUUID
    } else {
        messageID == null && other.messageID == null
    }

    companion object {
        val EMPTY = StoppedTurnIdentity(messageID = null, sourceUUID = null)
    }
}
