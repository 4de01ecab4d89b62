/*
 * A message context summary: a fixed title, and "message:" followed by the message id.
 */
package app.model

data class Message3(val messageId: String) : TitledSummary() {
    override fun getTitle(): String = "message_context"
    override fun getSummary(): String = "message:" + messageId

    override fun toString(): String = "Message(messageId=$messageId)"
}
