package app.model

/**
 * Title is fixed; summary prefixes the id with "message:".
 */
data class Message3(val messageId: String) : TitledSummary() {
    override val title: String = "message_context"
    override val summary: String = "message:" + messageId

    override fun toString(): String = "Message(messageId=$messageId)"
}
