package app.feedback

/** The upload policy reply parsed but held no policy. */
class MissingPolicyException(message: String) : FeedbackApiException(message) {
    override fun equals(other: Any?): Boolean = other is MissingPolicyException

    override fun hashCode(): Int = MissingPolicyException::class.java.name.hashCode()

    override fun toString(): String = "MissingPolicy"

    companion object {
        @JvmField
        val MISSING_POLICY = MissingPolicyException("The upload policy reply holds no policy")
    }
}
