package app.session2

import app.bridge3.ComponentBridge
import app.model.ErrorCode
import app.model.VmContentRef
import app.model.VmHistoryItem
import app.model.VmHistoryScope
import app.model.VmItemPage
import app.model.VmResourceRequest
import app.model.VmSourceIdentity
import com.alnevio.mobile.data.repositories.VmItemDto
import com.alnevio.mobile.data.repositories.VmItemPageDto
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.Buffer

/**
 * The VM history's item pages from the server (written from its callers
 * `fetchVmChildren` and `ChildrenPageHandler`): a resource under the session's `vm/` path, each answer
 * checked by the handler the caller hands in (it throws through [mapper] on a page that does not
 * answer the request) before it is returned.
 */
class VmChildrenApi(private val remote: TurnRemoteDataSource, moshi: Moshi) {
    val mapper = VmPageMapper(moshi)

    suspend fun <T : Any> fetchVmResource(
        scope: VmHistoryScope,
        path: String,
        queryParams: Map<String, String>,
        type: Class<T>,
        materialize: (Any?) -> Any?,
    ): T = remote.fetchVmResource(scope, path, queryParams, type) { dto -> materialize(dto); dto }

    companion object {
        /** The turn, its revision and the page's cursor, as the item endpoints take them. */
        fun queryParams(request: VmResourceRequest): Map<String, String> = buildMap {
            put("turn_id", request.turnID)
            put("revision", request.revision.toString())
            request.cursor?.let { put("cursor", it) }
        }
    }
}

/**
 * The checks and conversions of the VM item pages: every failed check is an [ErrorCode.INVALID_RESPONSE]. The checks
 * are the own, in [ComponentBridge] (its Moshi kind and its companion); this class hands
 * [ChildrenPageHandler]'s calls to them under the names it calls.
 */
class VmPageMapper(moshi: Moshi) {
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    )
    private val bridge = ComponentBridge(moshi)

    fun ensure(condition: Boolean) = ComponentBridge.check(condition)

    /** The page names the requested turn and item at the requested revision. */
    fun checkIdentity(turnID: String, itemID: String, revision: String, request: VmResourceRequest) =
        ComponentBridge.verifyMatch(turnID, itemID, revision, request)

    /** A page with more after it names where to continue, and only such a page. */
    fun checkCursor(cursor: String?, hasMore: Boolean) = ComponentBridge.checkMaxLength(cursor, hasMore)

    /** [value] as a number: above zero when [positive], else zero or above. */
    fun parseLong(value: String, positive: Boolean): Long = ComponentBridge.parseDigitsToLong(value, positive)

    /** [data] is one whole JSON value. */
    fun isWellFormed(data: String): Boolean = runCatching {
        val reader = JsonReader.of(Buffer().writeUtf8(data))
        reader.skipValue()
        reader.peek() == JsonReader.Token.END_DOCUMENT
    }.getOrDefault(false)

    /** At most [limit] child items of [parentItemID], in their order, as history items. */
    fun toItemPage(dto: VmItemPageDto, parentItemID: String, limit: Int): VmItemPage =
        bridge.mapItemPage(dto, parentItemID, limit)

    internal fun toItem(item: VmItemDto): VmHistoryItem {
        val source = item.source.orEmpty()
        return VmHistoryItem(
            itemID = item.itemID,
            parentItemID = item.parentItemID,
            itemOrder = item.itemOrder,
            kind = item.kind,
            role = item.role,
            timestamp = item.timestamp,
            summaryJson = mapAdapter.toJson(item.summary),
            sourceJson = item.source?.let(mapAdapter::toJson),
            source = VmSourceIdentity(
                uuid = source["uuid"] as? String,
                canonicalMessageID = source["canonical_message_id"] as? String,
                toolUseID = source["tool_use_id"] as? String,
                requestID = source["request_id"] as? String,
                partID = source["part_id"] as? String,
            ),
            content = item.content?.let { VmContentRef(it.uuid, parseLong(it.length, true)) },
            deleted = item.deleted,
        )
    }
}
