/*
 * Awaits the store's owner for mode, then gets the artifact through the store's image loader,
 * either by downloading it or by storing it under the entry's item id.
 */
package app.cytalio

import app.chat.ui.ArtifactViewerItem
import java.io.File

internal class CachedProfileLoader(
    private val store: QbotImagePreviewViewModel,
    private val mode: Int,
    private val entry: ArtifactViewerItem
) {
    suspend fun load(file: File): String {
        // The loader is read before the owner wait, while byFileId is only read after that wait
        // returns.
        val loader = store.imageLoader
        store.awaitOwner(mode)
        return if (store.byFileId) {
            loader.downloadArtifact(file)
        } else {
            loader.storeArtifact(entry.itemId, file)
        }
    }
}
