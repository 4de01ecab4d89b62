/*
 * Turns free text into a ConversationMode, ignoring case and surrounding spaces; null or unknown
 * text gives null.
 */
package app.model

object ActivityKinds {
  @JvmStatic
  fun parseActivityKind(value: String?): ConversationMode? = when (value?.trim()?.lowercase()) {
    "chat" -> ConversationMode.CHAT
    "agent" -> ConversationMode.AGENT
    "experts" -> ConversationMode.EXPERTS
    else -> null
  }
}
