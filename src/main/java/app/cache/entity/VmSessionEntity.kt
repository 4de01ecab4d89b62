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
    val namespace: String,
    val sessionID: String,
    val adopted: Boolean,
    val adoptedAt: Long?,
    // Lineage token; part of every page/item primary key.
    val generation: Long,
    val cacheEpoch: String,
    val safeReplayFromSeq: Int?,
    val historySyncJson: String?,
)
