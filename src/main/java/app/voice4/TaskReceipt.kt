/*
 * A TaskItem holding a tool name, tool call ID, task ID and optional run ID.
 */
package app.voice4

internal data class TaskReceipt(
    val toolName: String,
    val toolCallID: String,
    val taskID: String,
    val runID: String?,
) : TaskItem
