/*
 * Validates a fetched content page against the cached turn, item, page and overlapping chunks,
 * then stores it. Any check showing the cache has moved on returns false without writing anything.
 * Bytes that disagree with stored overlapping chunks throw INVALID_RESPONSE. On success it writes
 * the chunk, a page record keyed by the built header, and the session with its generation raised
 * by one, then returns true.
 */
package app.session2

import app.cache.entity.VmContentChunkEntity
import app.cache.entity.VmSessionEntity
import app.cache2.VmDao
import app.model.ErrorCode
import app.model.TimelineSupport
import app.model.VmContentPage
import app.model.VmContentRef
import app.model.VmHistoryException
import app.model.VmResourceRequest
import network.protocol.Navigation

/**
 * Checks a fetched content page against the cached turn, item, page and chunks,
 * then stores the chunk and its page record and bumps the session generation.
 */
internal class ContentChunkLoader(
    private val scope: AsrRepositoryImpl,
    private val requestKey: VmResourceRequest,
    private val range: VmContentRef,
    private val config: Ticket,
    private val resource: VmContentPage,
) : suspend (VmDao, VmSessionEntity) -> Boolean {

    override suspend operator fun invoke(p1: VmDao, p2: VmSessionEntity): Boolean {
        scope.localStore.checkResourceDeleted(p1, requestKey)
        val turn = p1.getLatestTurn(
            requestKey.scope.namespace, requestKey.scope.sessionID, requestKey.turnID
        ) ?: return false
        // A turn revision that differs from the request's revision means the request is stale.
        if (turn.revision != requestKey.revision) return false
        val item = p1.getItem(turn.namespace, turn.sessionID, turn.turnId, turn.generation, requestKey.itemID)
        // A missing item passes, but an existing item must match both the range's uuid and its
        // length.
        if (item != null && (item.contentUUID != range.uuid || item.contentLength != range.length)) return false
        val etag = TimelineSupport.joinStrings(requestKey.itemID, range.uuid)
        val header = Navigation.buildPath(
            "content", etag, "newer", requestKey.cursor ?: ""
        )
        val page = p1.getCachedPage(turn.namespace, turn.sessionID, turn.turnId, turn.generation, header)
        // A missing page counts as ordinal 0, so the check fails only if the cached page came from
        // a later request than config.ordinal.
        if ((page?.requestOrdinal ?: 0L) > config.ordinal) return false
        val rawBytes = resource.data.toByteArray(Charsets.UTF_8)
        val current = p1.getContentChunk(turn.namespace, turn.sessionID, range.uuid, resource.offset) as VmContentChunkEntity?
        val end = resource.offset + rawBytes.size
        val windowList = p1.getContentChunkOffsetsInWindow(turn.namespace, turn.sessionID, range.uuid, end, resource.offset)
        // More than 256 stored offsets in the window rejects the response.
        if (windowList.size > 256) throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
        windowList.forEach { existingOffset ->
            val existingEnd = maxOf(resource.offset, existingOffset)
            val arrayLimit = (resource.offset + rawBytes.size - existingEnd).toInt()
            val existingSlice = p1.getContentChunkSlice(
                turn.namespace, turn.sessionID, range.uuid, existingOffset, existingEnd, arrayLimit
            )
            if (existingSlice != null) {
                existingSlice.indices.forEach { i ->
                    val localIdx = (existingEnd - resource.offset).toInt() + i
                    if (rawBytes[localIdx] != existingSlice[i]) throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                }
            }
        }
        // A chunk of equal or greater length at this offset is kept as is.
        if (current == null || current.byteLength < rawBytes.size) {
            p1.dbInsert(VmContentChunkEntity(
                namespace = turn.namespace,
                sessionID = turn.sessionID,
                uuid = range.uuid,
                offset = resource.offset,
                bytes = rawBytes,
                byteLength = rawBytes.size
            ))
        }
        val synthetic = scope.localStore.buildRecord(
            config, turn.turnId, turn.generation, header,
            "content", etag, "newer", requestKey.cursor ?: "",
            resource.hasMore, resource.nextCursor, emptyList()
        )
        // The page record carries this chunk's offset and length.
        p1.dbInsert(synthetic.copy(byteOffset = resource.offset, byteLength = rawBytes.size))
        p1.dbUpdate(p2.copy(generation = p2.generation + 1))
        return true
    }
}
