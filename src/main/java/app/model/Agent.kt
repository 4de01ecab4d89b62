/*
 * Bundles an agent's opening message, optional owner and tool use.
 */
package app.model

data class Agent(
    val firstMessage: Message2,
    val owner: String?,
    val tool: ToolUse
)
