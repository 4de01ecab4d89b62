/*
 * Holds nullable model, permission and plan-mode choices plus repository drafts.
 */
package app.chat

data class PendingRemoteFileSettings(
    val modelId: String?,
    val permissionMode: String?,
    val planMode: Boolean?,
    val repositories: List<RemoteRepositoryDraft>
)
