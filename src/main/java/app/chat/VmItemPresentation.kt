/*
 * Holds the display fields for one VM history item as a value-compared data class; list fields
 * take an empty list where absent, and most other fields accept null.
 */
package app.chat

import app.model.Approval
import app.model.DeliveredArtifactFile
import app.model.TodoItem
import app.model.ToolUse

internal data class VmItemPresentation(
    val text: String?,
    val title: String?,
    val status: String?,
    val subtype: String?,
    val description: String?,
    val questions: List<UserQuestion>,
    val files: List<DeliveredArtifactFile>,
    val optionLabels: List<String>,
    val approval: Approval?,
    val uploads: List<VmUploadedAttachment>,
    val durationMs: Long?,
    val todos: List<TodoItem>,
    val selectedOutcome: String?,
    val tool: ToolUse?,
    val operationCount: Int?,
    val warning: VmWarningText?,
    val sentByQbot: Boolean
)
