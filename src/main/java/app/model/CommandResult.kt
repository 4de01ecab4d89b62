/*
 * Carries an event ID, a sequence number and a duplicate flag as a value: equals and hashCode
 * cover all three fields.
 */
package app.model

class CommandResult(
  val eventID: String,
  val sequenceNumber: Int,
  val duplicate: Boolean
) {
  override fun equals(other: Any?): Boolean =
    this === other ||
      (other is CommandResult &&
        eventID == other.eventID &&
        sequenceNumber == other.sequenceNumber &&
        duplicate == other.duplicate)

  override fun hashCode(): Int {
    var result = eventID.hashCode()
    // The Int sequence number is mixed in directly, with no hashCode call.
    result = 31 * result + sequenceNumber
    result = 31 * result + duplicate.hashCode()
    return result
  }

  override fun toString(): String =
    "ConversationEventReceipt(eventID=$eventID, sequenceNumber=$sequenceNumber, duplicate=$duplicate)"
}
