/*
 * Holds several tool uses under one ToolKind category as one group.
 */
package app.model

data class MergedGroup(
    val category: ToolKind,
    val tools: List<ToolUse>,
) : ToolUseGroup()
