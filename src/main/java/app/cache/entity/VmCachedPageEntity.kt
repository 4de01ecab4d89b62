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
    val namespace: String,
    val sessionID: String,
    val turnID: String,
    val generation: Long,
    val pageKey: String,
    val resourceType: String,
    val parentOrUUID: String,
    val direction: String,
    val requestCursor: String,
    val nextCursor: String?,
    val hasMore: Boolean,
    val memberIDsJson: String,
    val startOrder: String?,
    val startID: String?,
    val endOrder: String?,
    val endID: String?,
    val byteOffset: Long?,
    val byteLength: Int?,
    val requestOrdinal: Long,
)
