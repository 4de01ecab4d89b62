package app.model

/** A user message shown before the server confirmed it (semantic type "optimistic_user"). */
fun isOptimisticUserMessage(message: Message): Boolean =
    message.role == MessageRole.USER && message.semanticType == "optimistic_user"

/** The assistant's waiting placeholder (semantic type "thinking_placeholder", any casing). */
fun isPlaceholderMessage(message: Message): Boolean =
    message.semanticType?.lowercase() == "thinking_placeholder"
