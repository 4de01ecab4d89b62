package app.cache.entity

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * A cached VM page: the response metadata of one cursor edge, plus the ordered
 * IDs of its members.
 *
 * [generation] is part of the page key, so pages of another generation are
 * never read for the current one.
 */
@Entity(
    tableName = "vm_page",
    primaryKeys = [
        "namespace",
        "sessionID",
        "turnID",
        "generation",
        "pageKey",
    ],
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
 * Pages of one turn are also separated by generation, so a new generation never overwrites or
 * reads an old page. Deleting the parent session row cascades to its pages.
 */
data class VmCachedPageEntity(
    @JvmField val namespace: String,
    @JvmField val sessionID: String,
    @JvmField val turnID: String,
    @JvmField val generation: Long,
    @JvmField val pageKey: String,
    @JvmField val resourceType: String,
    @JvmField val parentOrUUID: String,
    @JvmField val direction: String,
    @JvmField val requestCursor: String,
    @JvmField val nextCursor: String?,
    @JvmField val hasMore: Boolean,
    @JvmField val memberIDsJson: String,
    @JvmField val startOrder: String?,
    @JvmField val startID: String?,
    @JvmField val endOrder: String?,
    @JvmField val endID: String?,
    @JvmField val byteOffset: Long?,
    @JvmField val byteLength: Int?,
    @JvmField val requestOrdinal: Long,
)
