/*
 * A TaskItem pairing an activity ID with a tool-use group and an optional source client turn ID.
 */
package app.voice4

import app.model.ToolUseGroup

internal data class ToolActivity(
    val activityID: String,
    val toolUseGroup: ToolUseGroup,
    val sourceClientTurnID: String?,
) : TaskItem
