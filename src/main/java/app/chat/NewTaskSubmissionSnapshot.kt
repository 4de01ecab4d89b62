/*
 * Captures everything a new-task submission needs in one immutable value: request id, target,
 * environment, text, project and mode settings, and drafted attachments with the file policy.
 */
package app.chat

import app.model.ConversationMode
import app.model.RemoteEnvironment

data class NewTaskSubmissionSnapshot(
  val createRequestId: String,
  val target: NewTaskTarget,
  val environment: RemoteEnvironment?,
  val text: String,
  val projectPath: String?,
  val ideMode: ConversationMode?,
  val workspaceSelection: MarkerInterface?,
  val modelId: String?,
  val permissionMode: String?,
  val planMode: Boolean?,
  val gitHubSelections: List<*>,
  val imageDrafts: List<*>,
  val fileDrafts: List<*>,
  val ordinaryFilePolicy: SeedDecision
)
