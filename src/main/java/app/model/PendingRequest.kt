/*
 * Holds a request, turn and language triple compared by value; equals checks those three fields.
 */
package app.model

class PendingRequest(
  val requestID: String,
  val turnID: String,
  val language: String,
) {
  override fun equals(other: Any?): Boolean =
    this === other ||
      (other is PendingRequest &&
        requestID == other.requestID &&
        turnID == other.turnID &&
        language == other.language)

  override fun hashCode(): Int {
    var result = requestID.hashCode()
    // This constant is the same for every instance, so it shifts all hashes alike and equal
    // requests still hash equal.
    result = 31 * result + 1700474317 // constant component for the fixed actionID
    result = 31 * result + turnID.hashCode()
    result = 31 * result + language.hashCode()
    return result
  }

  override fun toString(): String =
    "ConversationErrorActionRequest(requestID=$requestID, actionID=continueWithCredits, turnID=$turnID, language=$language)"
}
