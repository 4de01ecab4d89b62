/*
 * A history position made of an optional event ID and an optional sequence number. Equality
 * compares both fields, with null equal to null.
 */
package app.voice4

class SequenceCursor(
    val eventID: String?,
    val sequenceNumber: Long?,
) : HistoryPosition {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SequenceCursor) return false
        if (sequenceNumber != other.sequenceNumber) return false
        if (eventID != other.eventID) return false
        return true
    }

    /**
     * A null field hashes as 0, so Cursor(null, null) hashes to 0.
     */
    override fun hashCode(): Int =
        (sequenceNumber?.hashCode() ?: 0) * 31 + (eventID?.hashCode() ?: 0)

    override fun toString(): String = "Cursor(sequenceNumber=$sequenceNumber, eventID=$eventID)"
}
