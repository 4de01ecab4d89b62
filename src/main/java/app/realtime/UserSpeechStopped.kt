/*
 * Realtime event marking the end of user speech for an optional item id, with a flag that says
 * whether the turn is valid.
 */
package app.realtime

class UserSpeechStopped(
    val itemID: String?,
    val isValidTurn: Boolean,
) : RealtimeEvent {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSpeechStopped) return false
        if (itemID != other.itemID) return false
        return isValidTurn == other.isValidTurn
    }

    override fun hashCode(): Int {
        val result = itemID?.hashCode() ?: 0
        // The boolean term makes the same item id with opposite flags hash differently, because
        // true and false have distinct hash codes.
        return 31 * result + isValidTurn.hashCode()
    }

    override fun toString(): String {
        return "UserSpeechStopped(itemID=$itemID, isValidTurn=$isValidTurn)"
    }
}
