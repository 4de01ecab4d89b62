/*
 * A TaskItem that holds only a tool-use ID, for the resolved case.
 */
package app.voice4

internal data class TaskToolUseResolved(
    val toolUseID: String,
) : TaskItem
