/*
 * Reads the cached JSON payload of a catalog snapshot for one lease scope and variant.
 */
package app.session2

import app.cache2.ConversationDao

internal class CatalogSnapshotContinuation(
    val store: CatalogLeaseManager,
    val catalog: Lease,
    val variant: String
) {
    suspend fun loadCatalogSnapshot(dao: ConversationDao): String? {
        // The key is scope and variant joined by "|"; the result is null when nothing is stored.
        val snapshotKey = "${catalog.scope}|$variant"
        return dao.getCatalogSnapshot(snapshotKey)?.payloadJson
    }
}
