/*
 * A TaskItem that holds only a tool-use ID, for the unresolved case.
 */
package app.voice4

internal data class TaskToolUseUnresolved(
    val toolUseID: String,
) : TaskItem
