/*
 * Content block that wraps exactly one tool use.
 */
package app.model

data class ToolUseBlock(
    val toolUse: ToolUse
) : ContentBlock()
