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

    fun toVmItem(entity: VmItemEntity): VmHistoryItem = entity.toHistoryItem()

    /** The history turn a stored turn row stands for, with its cached item page (CacheHeadLoader). */
    fun toTurn(entry: app.cache.entity.CacheEntry, items: app.model.VmItemPage?): app.model.VmHistoryTurn =
        app.model.VmHistoryTurn(entry.turnID, entry.turnOrder, entry.revision, entry.status, entry.complete, entry.sourceJson,
            VmSourceIdentity(entry.inputEventID, entry.inputUUID, entry.inputCanonicalID, terminalUUID = entry.terminalUUID),
            entry.finalTextID, items, entry.deleted)
}

/** The history item a cached item row was written from. */
fun VmItemEntity.toHistoryItem(): VmHistoryItem = VmHistoryItem(
    itemID = itemID,
    parentItemID = parentItemID,
    itemOrder = itemOrder,
    kind = kind,
    role = role,
    timestamp = timestamp,
    summaryJson = summaryJson,
    sourceJson = sourceJson,
    source = VmSourceIdentity(
        uuid = sourceUUID,
        canonicalMessageID = canonicalMessageID,
        toolUseID = toolUseID,
        requestID = requestID,
        partID = partID,
    ),
    content = contentUUID?.let { uuid -> contentLength?.let { VmContentRef(uuid, it) } },
    deleted = deleted,
)
