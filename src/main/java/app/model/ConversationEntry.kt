/*
 * Immutable record of one conversation entry: its content and status, plus optional owner, role,
 * subagent type and tool-call id.
 */
package app.model

data class ConversationEntry(
  val id: String,
  val content: String,
  val status: TaskStatus,
  val owner: String?,
  val role: String?,
  val subagentType: String?,
  val toolCallID: String?,
) {
  /**
   * Lists every field by name; null optional fields print as the word null.
   */
  override fun toString(): String =
    "Entry(id=$id, content=$content, status=$status, owner=$owner, role=$role, " +
      "subagentType=$subagentType, toolCallID=$toolCallID)"
}
