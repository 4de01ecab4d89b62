package app.chat

/** Failed outcome carrying the [error] that caused it. */
data class FailedResult2(
    val error: ErrorMessage,
) : ConversationItem {
    /**
     * Prints as "Failed" instead of the class name.
     */
    override fun toString(): String = "Failed(error=$error)"
}
