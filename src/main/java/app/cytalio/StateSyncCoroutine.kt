/*
 * Suspend callback that records an artifact reference through the preview view model's image
 * loader, with a key and a timestamp.
 */
package app.cytalio

import app.audit.ShareAction
import app.chat.ui.ArtifactViewerItem

internal class StateSyncCoroutine(
    private val store: QbotImagePreviewViewModel,
    private val accountId: Int,
    private val session: ArtifactViewerItem,
    private val mode: Int
) : suspend (String, Long) -> Unit {
    override suspend fun invoke(key: String, timestamp: Long) {
        // A mode of 0 records a share, and any other mode records a save.
        val action = if (mode == 0) ShareAction.Share else ShareAction.Save
        store.imageLoader.updateArtifactReference(accountId, action, session.itemId, key, timestamp)
    }
}
