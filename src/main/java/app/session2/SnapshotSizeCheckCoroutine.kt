/*
 * Records a catalog snapshot for a lease that is still valid, then prunes stored snapshots until
 * their total payload is within 8 MiB. An invalid lease returns false and nothing is written.
 */
package app.session2

import app.cache2.ConversationDao

class SnapshotSizeCheckCoroutine(
    private val db: ConversationDao,
    private val eventSink: CatalogLeaseManager,
) {
    // 8MB
    private val snapshotMaxBytes = 8 * 1024 * 1024

    suspend operator fun invoke(
        lease: Lease,
        surface: String,
        keySuffix: String,
    ): Boolean {
        if (!eventSink.isLeaseValid(lease)) return false
        // For example, scope "s" and suffix "x" give the key "s|x".
        val key = "${lease.scope}|$keySuffix"
        db.upsertCatalogSnapshot(key, surface, lease.version)
        db.pruneCatalogSnapshots()

        // Enforce size budget
        while (db.getTotalSnapshotPayloadBytes() > snapshotMaxBytes) {
            db.pruneSnapshotsBySizeBudget()
        }

        return true
    }
}
