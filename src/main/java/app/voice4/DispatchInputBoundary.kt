/*
 * A SchedulerEvent carrying a message id, an optional event id and a sequence number.
 */
package app.voice4

data class DispatchInputBoundary(val messageID: String, val eventID: String?, val sequenceNumber: Long) : SchedulerEvent {
    /**
     * Mixes all three fields; a null eventID adds 0.
     */
    override fun hashCode(): Int =
        (messageID.hashCode() * 31 + sequenceNumber.hashCode()) * 31 + (eventID?.hashCode() ?: 0)

    override fun toString(): String =
        "DispatchInputBoundary(messageID=$messageID, sequenceNumber=$sequenceNumber, eventID=$eventID)"
}
