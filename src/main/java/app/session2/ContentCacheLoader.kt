/*
 * Looks up one cached page of a turn item's content for a single resource request, reading only
 * the local database. The invoke operator resolves the requested turn by revision, then tries
 * three sources in order: the page stored under the exact request key at the current generation,
 * the same key at the request's cache generation, and any page whose byte range covers the offset
 * reached by the previous cursor. The chosen page's bytes are read from a content chunk, trimmed
 * to the requested offset and returned with the generation they came from. Any missing or
 * mismatched record yields null.
 */
package app.session2

import android.os.CancellationSignal
import app.account.VmStoredContent
import app.cache.entity.CacheEntry
import app.cache.entity.VmContentChunkEntity
import app.cache.entity.VmCachedPageEntity
import app.cache2.CursorCallable
import app.cache2.VmDao
import androidx.room.RoomSQLiteQuery
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.TimelineSupport
import app.model.VmContentPage
import app.model.VmResourceRequest
import database.Flows
import network.protocol.Navigation

class ContentCacheLoader(
    private val repository: AsrRepositoryImpl,
    private val request: VmResourceRequest,
) {
    /**
     * Returns null whenever the cache cannot answer. requireNotNull throws
     * IllegalArgumentException when the request carries no content reference.
     */
    suspend operator fun invoke(dao: VmDao): VmStoredContent? {
        val localStore = repository.localStore
        localStore.checkResourceDeleted(dao, request)
        val ref = requireNotNull(request.content)
        val scope = request.scope
        val target = dao.getTurnByRevision(scope.namespace, scope.sessionID, request.turnID, request.revision) ?: return null
        val parent = TimelineSupport.joinStrings(request.itemID, ref.uuid)
        val requestKey = Navigation.buildPath("content", parent, "newer", request.cursor.orEmpty())
        val item = dao.getItem(target.namespace, target.sessionID, target.turnID, target.generation, request.itemID)
        // An item already stored at the target generation must describe the same content. A
        // different UUID or length means its cached bytes belong to other content, so nothing is
        // served.
        if (item != null && (item.contentUUID != ref.uuid || item.contentLength != ref.length)) return null
        // The root-generation candidate is kept only if that generation's turn has the requested
        // revision and its item matches the content UUID and length.
        var cached = request.cacheGeneration?.let { rootGeneration ->
            val rootTurn = dao.getTurn(target.namespace, target.sessionID, target.turnID, rootGeneration.toLong()) as CacheEntry?
            val rootItem = dao.getItem(target.namespace, target.sessionID, target.turnID, rootGeneration.toLong(), request.itemID)
            if (rootTurn?.revision != request.revision || rootItem?.contentUUID != ref.uuid || rootItem.contentLength != ref.length) null else dao.getCachedPage(target.namespace, target.sessionID, target.turnID, rootGeneration.toLong(), requestKey)
        }
        var matchedOffset: Long? = null
        // The page of the current generation wins over the one of the root generation.
        cached = dao.getCachedPage(target.namespace, target.sessionID, target.turnID, target.generation, requestKey) ?: cached ?: run {
            // Range search, reached only when neither exact-key page exists, and only if the item
            // exists at the target generation.
            if (item == null) return@run null
            // Look for any cached page that covers the byte offset reached by the previous cursor.
            val decodeOffset = request.cursor?.let { cursor ->
                val parentCursor = dao.getRequestCursor(target.namespace, target.sessionID, target.turnID, target.generation, "content", parent, cursor) ?: return null
                // This is the key of the page that issued the cursor. The new page starts where
                // that one ended, e.g. offset 4096 plus length 1024 gives 5120. Without a cursor
                // the search starts at 0. Each return null inside this block leaves invoke itself.
                val parentKey = Navigation.buildPath("content", parent, "newer", parentCursor)
                val parentPage = dao.getCachedPage(target.namespace, target.sessionID, target.turnID, target.generation, parentKey)
                val parentOffset = parentPage?.byteOffset
                val parentLength = parentPage?.byteLength
                if (parentPage == null || parentOffset == null || parentLength == null) return null
                parentOffset + parentLength
            } ?: 0L
            // This is set only on the range path, so only pages found by range can be served from
            // inside their span.
            matchedOffset = decodeOffset
            // Matches a page at any generation of the turn whose range from byteOffset up to
            // byteOffset+byteLength contains decodeOffset. The item at that generation must still
            // have the same content UUID and length. Ties go to the highest offset, then the
            // newest generation.
            val statement = RoomSQLiteQuery.acquire("SELECT p.* FROM vm_cached_pages p JOIN vm_items i ON i.namespace=p.namespace AND i.sessionID=p.sessionID AND i.turnID=p.turnID AND i.generation=p.generation AND i.itemID=? WHERE p.namespace=? AND p.sessionID=? AND p.turnID=? AND p.resourceType='content' AND p.parentOrUUID=? AND p.byteOffset<=? AND p.byteOffset+p.byteLength>? AND i.contentUUID=? AND i.contentLength=? ORDER BY p.byteOffset DESC, p.generation DESC LIMIT 1", 9)
            statement.bindString(1, request.itemID)
            statement.bindString(2, target.namespace)
            statement.bindString(3, target.sessionID)
            statement.bindString(4, target.turnID)
            statement.bindString(5, parent)
            statement.bindLong(6, decodeOffset)
            statement.bindLong(7, decodeOffset)
            statement.bindString(8, ref.uuid)
            statement.bindLong(9, ref.length)
            val cancellation = CancellationSignal()
            Flows.execute(dao.database, cancellation, CursorCallable(dao, statement, 20)) as VmCachedPageEntity?
        }
        val page = cached ?: return null
        // The page may belong to another generation. That generation's turn supplies the revision
        // and completeness reported.
        val resultGeneration = if (page.generation == target.generation) target else dao.getTurn(target.namespace, target.sessionID, target.turnID, page.generation) as CacheEntry? ?: return null
        val pageOffset = page.byteOffset ?: return null
        val chunk = dao.getContentChunk(target.namespace, target.sessionID, ref.uuid, pageOffset) as VmContentChunkEntity? ?: return null
        val pageLength = page.byteLength
        // The chunk must hold at least the page's bytes, or the slice below would run past its
        // end.
        if (pageLength == null || chunk.byteLength < pageLength) return null
        val actualOffset = matchedOffset ?: pageOffset
        // For example, a page at 4096 with a matched offset of 5120 gives a prefix of 1024, so the
        // text decodes chunk bytes 1024 up to pageLength.
        val prefix = (actualOffset - pageOffset).toInt()
        // Reuse from another generation is logged with both revisions and the page size.
        if (resultGeneration.generation != target.generation) {
            val sessionID = request.scope.sessionID
            val requestedRevision = target.revision
            val actualRevision = resultGeneration.revision
            val content = buildString {
                append("vm_content_reuse")
                append(" sid=")
                append(sessionID)
                append(" revision=")
                append(requestedRevision)
                append(" cached_revision=")
                append(actualRevision)
                append(" bytes=")
                append(pageLength)
            }
            AppLogger.log(LogLevel.INFO, "Corvid.Cache", content, null)
        }
        val document = VmContentPage(revision = resultGeneration.revision, offset = actualOffset, turnID = target.turnID, itemID = request.itemID, uuid = ref.uuid, data = String(chunk.bytes.copyOfRange(prefix, pageLength), Charsets.UTF_8), nextCursor = page.nextCursor, complete = resultGeneration.complete, hasMore = page.hasMore)
        // The last flag is true when the returned text starts inside the cached page rather than
        // at its beginning.
        return VmStoredContent(resultGeneration.generation, document, cached.requestCursor, prefix > 0)
    }
}
