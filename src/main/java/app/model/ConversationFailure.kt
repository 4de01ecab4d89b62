/*
 * A conversation state that holds one failure reason; two failures are equal, and hash alike, when
 * their reasons are equal.
 */
package app.model

class ConversationFailure(val reason: ConversationErrorReason) : ConversationState() {
  override fun equals(other: Any?): Boolean =
    this === other || (other is ConversationFailure && reason == other.reason)

  override fun hashCode(): Int = reason.hashCode()

  override fun toString(): String = "Failed(reason=$reason)"
}
