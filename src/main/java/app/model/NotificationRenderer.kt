package app.model

/**
 * User-facing presentation for typed turn failures.
 *
 * @property messages Localized message strings keyed by language code.
 * @property actions Available actions the user can take in response to the error.
 */
class NotificationRenderer(
  val messages: Map<String, String>,
  val actions: List<Action>
) {
  /**
   * Any code starting with "zh" in any case, such as "zh-TW", maps to "zh-CN" and all others map
   * to "en-US". Returns null when that key is absent.
   */
  fun messageFor(language: String): String? {
    val key = if (language.startsWith("zh", ignoreCase = true)) "zh-CN" else "en-US"
    return messages[key]
  }

  override fun equals(other: Any?): Boolean =
    this === other ||
      (other is NotificationRenderer &&
        messages == other.messages &&
        actions == other.actions)

  override fun hashCode(): Int {
    var result = messages.hashCode()
    result = 31 * result + actions.hashCode()
    return result
  }

  override fun toString(): String = "ConversationErrorPresentation(messages=$messages, actions=$actions)"
}
