package app.model

/**
 * Describes the primary action for a user.
 *
 * @property type Type of action.
 * @property sessionId Session identifier, if any.
 */
class Action(
  val type: ToolApprovalAction,
  val sessionId: String?
) {
  override fun equals(other: Any?): Boolean =
    this === other ||
      (other is Action &&
        type == other.type &&
        sessionId == other.sessionId)

  /**
   * A null sessionId hashes as 0. Both type and sessionId take part in equality.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (sessionId?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String = "PrimaryAction(type=$type, sessionId=$sessionId)"
}
