package app.model

/** The kinds of conversation messages the turn rules tell apart. */
object MessageClassifier {
    /** A confirmed interrupt, live or replayed from history: it ends the turn. */
    fun isInterrupt(message: Message): Boolean = message.isSystemInterrupt || message.isHistoricalInterrupt

    /** A message the user sent (typed, from the desktop or optimistic). */
    fun isUserMessage(message: Message): Boolean = message.role == MessageRole.USER

    /** The agent's own reply: an assistant message that is not a placeholder, result or system event. */
    fun isAgentReply(message: Message): Boolean =
        message.role == MessageRole.ASSISTANT &&
            message.semanticType?.lowercase().let { it == null || (it != "thinking_placeholder" && it != "result" && !it.startsWith("system.")) }

    /** A message streamed as part of a running turn: an agent reply that names its turn. */
    fun isTurnStreamMessage(message: Message): Boolean = isAgentReply(message) && message.turnID != null
}
