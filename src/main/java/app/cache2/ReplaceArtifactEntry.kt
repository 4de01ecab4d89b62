/*
 * Clears lastError on one scoped artifact entry and writes the manifest back under the store's
 * lock; an inactive lease, a missing entry or a missing manifest changes nothing.
 */
package app.cache2

import app.model.ArtifactCacheLease
import com.alnevio.mobile.data.local.ScopedArtifactManifest

internal class ReplaceArtifactEntry(
    private val store: ArtifactCache,
    private val scope: ArtifactCacheLease,
    private val namespace: String,
    private val name: String,
) {
    fun replace() {
        synchronized(store.lock) {
            if (!store.isLeaseActive(scope)) return
            val oldEntry = store.findScopedEntry(scope, namespace, name) ?: return
            val manifest = store.loadScopedManifest(scope) ?: return
            val updatedEntry = oldEntry.copy(lastError = null)
            // Entries are matched by fileName, so every entry with the old entry's file name
            // becomes the cleared copy.
            val newEntries = manifest.entries.map { if (it.fileName == oldEntry.fileName) updatedEntry else it }
            store.saveScopedManifest(scope, ScopedArtifactManifest(newEntries))
        }
    }
}
