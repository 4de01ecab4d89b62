/*
 * Wraps an enabled flag as a predicate over delivered artifacts and hands each check to canOpen
 * along with that flag.
 */
package app.chat

import app.model.DeliveredArtifactFile

private class CanOpenArtifactFilter(
    private val enabled: Boolean
) : (DeliveredArtifactFile) -> Boolean {
    override fun invoke(artifact: DeliveredArtifactFile): Boolean = canOpen(enabled, artifact)
}
