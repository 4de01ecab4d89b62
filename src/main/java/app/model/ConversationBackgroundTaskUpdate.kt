/*
 * Reports a task's run status and position, optionally tied to a tool use.
 */
package app.model

data class ConversationBackgroundTaskUpdate(
    val taskID: String,
    val toolUseID: String?,
    val status: RunStatus,
    val position: ExecutionPosition,
)
