package app.model

/**
 * Where a tool result message goes when the timeline is ordered: next to the message that made the
 * tool call, after it when followsOwner is true and before it otherwise.
 */
internal data class ToolResultPlacement(
    val message: Message2,
    val ownerMessageId: String,
    val followsOwner: Boolean,
)
