package app.session2

import app.cache.entity.VmItemEntity
import app.model.VmContentRef
import app.model.VmHistoryItem
import app.model.VmSourceIdentity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * TurnItemStore's converter between cached rows and history items: a page's member ids as a JSON
 * list, and an item row back to the item it was written from (the inverse of TurnItemStore.syncItems).
 */
class Mapper(moshi: Moshi) {
    private val idsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))

    fun toJson(memberIds: List<String>): String = idsAdapter.toJson(memberIds)

    fun parseMemberIds(json: String): List<String> = idsAdapter.fromJson(json).orEmpty()

    fun toVmItem(entity: VmItemEntity): VmHistoryItem = VmHistoryItem(
        itemID = entity.itemID,
        parentItemID = entity.parentItemID,
        itemOrder = entity.itemOrder,
        kind = entity.kind,
        role = entity.role,
        timestamp = entity.timestamp,
        summaryJson = entity.summaryJson,
        sourceJson = entity.sourceJson,
        source = VmSourceIdentity(
            uuid = entity.sourceUUID,
            canonicalMessageID = entity.canonicalMessageID,
            toolUseID = entity.toolUseID,
            requestID = entity.requestID,
            partID = entity.partID,
        ),
        content = entity.contentUUID?.let { uuid -> entity.contentLength?.let { VmContentRef(uuid, it) } },
        deleted = entity.deleted,
    )
}
