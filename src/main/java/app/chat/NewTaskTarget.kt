/*
 * Describes where a new task goes: product and environment, plus optional project, mode and
 * workspace.
 */
package app.chat

import app.model.ConversationMode

data class NewTaskTarget(
    val product: TaskProduct,
    val environmentId: String?,
    val projectPath: String? = null,
    val ideMode: ConversationMode? = null,
    val workspaceSelection: MarkerInterface? = null,
)
