package app.cache.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Content chunks referenced by cached items, keyed by (uuid, offset) and not by
 * generation.
 */
@Entity(
    tableName = "vm_content_chunk",
    primaryKeys = ["namespace", "sessionID", "uuid", "offset"],
    foreignKeys = [
        ForeignKey(
            entity = VmSessionEntity::class,
            parentColumns = ["namespace", "sessionID"],
            childColumns = ["namespace", "sessionID"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
)
/**
 * Chunk rows carry no turn or generation, so they outlive generation changes; the session delete
 * still cascades. A key is one (uuid, offset) pair, so a second chunk at the same offset collides.
 */
data class VmContentChunkEntity(
    @JvmField val namespace: String,
    @JvmField val sessionID: String,
    @JvmField val uuid: String,
    @ColumnInfo(name = "offset")
    @JvmField val offset: Long,
    // Raw bytes of the chunk starting at [offset].
    @JvmField val bytes: ByteArray,
    @JvmField val byteLength: Int,
)
