/*
 * Records a takeover as an immutable value: the incoming message, a list of messages and a count
 * of removed ones. Two takeovers are equal when all three match.
 */
package app.model

class Takeover(val removedCount: Int, val incoming: Message2, val messages: List<Message2>) {
    override fun toString(): String = "Takeover(messages=$messages, incoming=$incoming, removedCount=$removedCount)"

    /**
     * Mixes the fields in the order messages, incoming, removedCount. This is the reverse of the
     * constructor order and matches the toString order.
     */
    override fun hashCode(): Int {
        var result = messages.hashCode()
        result = 31 * result + incoming.hashCode()
        result = 31 * result + removedCount.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Takeover) return false
        if (messages != other.messages) return false
        if (incoming != other.incoming) return false
        if (removedCount != other.removedCount) return false
        return true
    }
}
