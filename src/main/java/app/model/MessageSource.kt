package app.model

/**
 * The message source the effects read (`IfNotEmptyAction` runs its action and
 * `ClearOnInactive` clears its store only while the source holds messages). Written from those calls alone: the
 * messages are read through [messages] each time, so the effects see the current ones.
 */
class MessageSource(private val messages: () -> List<Any?>) {
    fun isEmpty(): Boolean = messages().isEmpty()

    /** Whether a timeline item's actions take input (ConversationBlockContent): while the source holds messages, a guess. */
    fun isEnabled(): Boolean = !isEmpty()
}
