/*
 * Bundles a composer draft, an optional environment, a BootstrapState, and result and reason
 * strings.
 */
package app.chat

import app.model.RemoteEnvironment

internal data class NewTaskCatalogReconciliation(
    val draft: ComposerDraft,
    val environmentProjection: RemoteEnvironment?,
    val event: BootstrapState,
    val result: String,
    val reason: String,
)
