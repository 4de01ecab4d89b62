/*
 * Pairs a tool use with the index of its first message.
 */
package app.model

data class ActiveSubagent(
    val firstMessageIndex: Int,
    val toolUse: ToolUse,
)
