package app.cache.entity

import androidx.room.Entity

/**
 * One session in a namespace, with its adoption state, generation and cache epoch.
 */
@Entity(
    tableName = "vm_session",
    primaryKeys = ["namespace", "sessionID"],
)
/**
 * Parent of pages, items and chunks; deleting a row here cascades to all three tables.
 */
data class VmSessionEntity(
    @JvmField val namespace: String,
    @JvmField val sessionID: String,
    @JvmField val adopted: Boolean,
    @JvmField val adoptedAt: Long?,
    // Lineage token; part of every page/item primary key.
    @JvmField val generation: Long,
    @JvmField val cacheEpoch: String,
    @JvmField val safeReplayFromSeq: Int?,
    @JvmField val historySyncJson: String?,
)
