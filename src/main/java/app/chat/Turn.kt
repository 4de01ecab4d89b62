/*
 * Holds a mutable turn: an identity, insertion-ordered cards and a completion flag. Equality and
 * the hash cover all three, so both change whenever cards or complete change.
 */
package app.chat

class Turn(
    val identity: MessageKey
) {
    val cards: LinkedHashMap<Any?, Any?> = LinkedHashMap()
    var complete: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Turn) return false
        return identity == other.identity && cards == other.cards && complete == other.complete
    }

    override fun hashCode(): Int {
        var result = identity.hashCode()
        result = result * 31 + cards.hashCode()
        return result * 31 + complete.hashCode()
    }

    override fun toString(): String = "Turn(identity=$identity, cards=$cards, complete=$complete)"
}
