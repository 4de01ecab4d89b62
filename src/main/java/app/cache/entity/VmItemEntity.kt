package app.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A cached VM transcript item. Indexed fields (message id, tool use id, part id,
 * role, kind) are stored as columns next to the item's summary and source JSON.
 */
@Entity(
    tableName = "vm_item",
    primaryKeys = [
        "namespace",
        "sessionID",
        "turnID",
        "generation",
        "itemID",
    ],
    foreignKeys = [
        ForeignKey(
            entity = VmSessionEntity::class,
            parentColumns = ["namespace", "sessionID"],
            childColumns = ["namespace", "sessionID"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [
        Index("namespace", "sessionID", "turnID", "generation", "itemOrder", "itemID"),
        // The content chunks an item references.
        Index("namespace", "sessionID", "contentUUID"),
        Index("namespace", "sessionID", "canonicalMessageID"),
        Index("namespace", "sessionID", "parentItemID"),
    ],
)
/**
 * The first index covers the primary key columns of one turn and generation followed by itemOrder,
 * so ordered reads within a generation can use it. The contentUUID index links items to chunks in
 * vm_content_chunk, which has no foreign key to items. Because generation is in the key, the same
 * itemID may exist once per generation. Session delete cascades here.
 */
data class VmItemEntity(
    @JvmField val namespace: String,
    @JvmField val sessionID: String,
    @JvmField val turnID: String,
    @JvmField val generation: Long,
    @JvmField val itemID: String,
    @JvmField val parentItemID: String?,
    @JvmField val itemOrder: String,
    @JvmField val kind: String,
    @JvmField val role: String,
    @JvmField val timestamp: String?,
    @JvmField val summaryJson: String,
    @JvmField val sourceJson: String?,
    @JvmField val canonicalMessageID: String?,
    @JvmField val toolUseID: String?,
    @JvmField val requestID: String?,
    @JvmField val partID: String?,
    @JvmField val sourceUUID: String?,
    @JvmField val contentUUID: String?,
    @JvmField val contentLength: Long?,
    // Delete marker for the item.
    @JvmField val deleted: Boolean,
)
