/*
 * Wraps exactly one tool use as a ToolUseGroup entry.
 */
package app.model

data class Single(
    val toolUse: ToolUse,
) : ToolUseGroup()
