/*
 * Identifies a user turn by its message and source ids.
 */
package app.session3

import app.model.Position

internal data class UserTurnMarker(
    val messageID: String,
    val sourceUUID: String?,
    val closedThroughSequenceNumber: Int?,
    val recoveryPositionAtClose: Position?,
) {
    /**
     * Equal message ids match. Otherwise source ids must match and be non-blank; the other fields
     * are ignored.
     */
    fun matches(other: UserTurnMarker): Boolean =
        messageID == other.messageID ||
            (!sourceUUID.isNullOrBlank() && sourceUUID == other.sourceUUID)
}
