package app.cache.entity

/**
 * One row of catalog_snapshots: a catalog payload and the time its source started.
 */
data class SnapshotRecord(
    @JvmField val snapshotKey: String,
    @JvmField val payloadJson: String,
    @JvmField val sourceStartedAt: Long,
)
