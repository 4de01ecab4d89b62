/*
 * Snapshot of one session's task activity: its title, run state and state-change time, optional
 * progress, attention and completion stats, and its machine, directory and prompt.
 */
package app.model

data class TaskActivityItem(
  val sessionId: String,
  val displayTitle: String,
  val state: ToolRunState,
  val stateChangedAt: Long,
  val progress: TaskActivityProgress?,
  val attention: TaskAttention?,
  val completionStats: CompletionStats?,
  val machineName: String,
  val directory: String,
  val promptText: String,
)
