/*
 * Failure result that carries a message; two instances are equal, and hash alike, exactly when
 * their messages match.
 */
package app.chat

class FailedResult3(val message: String) : ArtifactDetailResult {
    override fun toString(): String = "Failed(message=$message)"

    override fun hashCode(): Int = message.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailedResult3) return false
        return message == other.message
    }
}
