package app.voice6

/** Reads a message of the attached conversation as it stands there now; null when it gives no text. */
typealias ApprovalSubmitFunction = (Message2) -> String?

/** The attached conversation's transcript as a resume's context. */
object SystemGroup {
    /**
     * Each message with the text the conversation now holds for it (its own text when it gives
     * none); messages left without text are dropped.
     */
    fun merge(history: List<Message2>, read: ApprovalSubmitFunction): List<Message2> =
        history.mapNotNull { message ->
            val text = read(message) ?: message.text
            if (text.isBlank()) null else message.copy(text = text)
        }
}
