package app.model

/**
 * code is nullable and a null code hashes as 0. toString prints the name Failed, not Failed3.
 */
class Failed3(
    val message: String,
    val code: Int? = null,
    val canUseCachedTranscript: Boolean = false,
    /** How long the sender asks to wait before a retry, or null (a streaming session's failures). */
    val retryAfterMillis: Int? = null,
    /** Whether the session may be retried after this failure. */
    val retryable: Boolean = false,
) : Outcome {
    override fun toString(): String = "Failed(message=$message, code=$code, canUseCachedTranscript=$canUseCachedTranscript)"

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + canUseCachedTranscript.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failed3) return false
        if (message != other.message) return false
        if (code != other.code) return false
        if (canUseCachedTranscript != other.canUseCachedTranscript) return false
        return true
    }
}
