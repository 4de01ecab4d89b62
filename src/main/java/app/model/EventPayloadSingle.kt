package app.model

/**
 * A timeline row that shows one message. [hiddenMessageIds] are the ids of messages the row stands
 * in for without showing them (a thinking placeholder hides the message it was split from); they
 * are the row's items. The row is keyed by its message's id.
 */
data class EventPayloadSingle(
    val message: Message2,
    val hiddenMessageIds: List<Message3> = emptyList(),
) : Listing() {
    override fun getTitle(): String = message.messageId

    override fun getItems(): List<Message3> = hiddenMessageIds
}
