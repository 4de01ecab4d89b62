package app.model

/**
 * The message content helper SelectorMapper's selector 14 calls: a message's content parts in a fixed order (guess: no
 * file shows the body; the parts are ordered by their kind, keeping the order of parts of one kind).
 */
object IconDefinitions {
    fun reorderMessages(content: List<MessagePart>): List<MessagePart> = content.sortedBy { it::class.java.name }
}
