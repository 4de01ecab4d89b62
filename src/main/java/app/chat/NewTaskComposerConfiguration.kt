/*
 * Immutable settings for a new-task composer. Nullable fields such as environmentId, model and
 * planMode may be unset.
 */
package app.chat

import app.model.AvailableModel

data class NewTaskComposerConfiguration(
    val environmentId: String?,
    val model: AvailableModel?,
    val permissionMode: String?,
    val planMode: Boolean?,
    val repositories: List<app.model.GitHubRepositorySelection>,
    val usesAlnevioPermissionPresentation: Boolean,
    val showModelLoadingSkeleton: Boolean,
    val ideSpecEnabled: Boolean?
)
