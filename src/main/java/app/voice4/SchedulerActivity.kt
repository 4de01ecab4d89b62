/*
 * Pairs an activity ID with its tool-use group as a voice event.
 */
package app.voice4

import app.model.ToolUseGroup

data class SchedulerActivity(
    val activityID: String,
    val toolUseGroup: ToolUseGroup,
) : VoiceEventListener
