/*
 * Calls the open-attempt callback, waits for it, then loads the artifact's content with its path,
 * name, mtime, size, id and recovery flag.
 */
package app.chat

import app.session3.ArtifactLoader
import app.model.ArtifactListItem

private suspend fun ActionDispatchCoroutine(
    onOpenAttempt: suspend () -> Unit,
    artifactLoader: ArtifactLoader,
    artifact: ArtifactListItem
): Any? {
    onOpenAttempt()
    return artifactLoader.loadContent(
        artifact.path,
        artifact.displayName,
        artifact.mtime,
        artifact.size,
        artifact.artifactID,
        artifact.allowsCatalogRecovery
    )
}
