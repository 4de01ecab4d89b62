/*
 * Resolves one timeline item for a request. It first checks that the turn is committed and
 * fetchable, pins the request to the fetched revision, and returns the cached item if its
 * generation matches. Otherwise it scans page by page until the item ID appears, then reloads the
 * item from the store. Top-level items are scanned through turn pages by itemBefore cursor; nested
 * items are scanned through the parent's child pages. Each page re-fetches the turn and checks
 * boundaries, cursors and the loaded source count, so a faulty server cannot cause an endless
 * scan.
 */
package app.session2

import app.cache.entity.CacheEntry
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ErrorCode
import app.model.TurnsQuery
import app.model.VmHistoryException
import app.model.VmItemPage
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.yield

/**
 * 资源页扫描器：先查缓存命中；未命中时从本地最近一页（嵌套项则从父项子页起点）
 * 逐页扫描到 itemID，找到后再按 itemID 回查缓存。
 *
 * 逐页校验分页方向、游标与累计条数，避免服务端异常时无界扫描。
 */
class PageResolver(
    private val store: AsrRepositoryImpl,
    private val fetcher: suspend (VmResourceRequest) -> CacheEntry?
) {

    suspend fun resolve(request: VmResourceRequest): VmTimelineItem? {
        // The parent ID comes from the request, or else from the unpinned cached item; when it is
        // non-null, the scan uses child pages.
        val nestedParentID = request.parentItemID ?: store.loadTimelineItem(request, false)?.item?.parentItemID
        val turnQuery = TurnsQuery(turnID = request.turnID)
        val turns = store.refreshTurns(request.scope, turnQuery, false)
        // Throws NOT_READY unless the refreshed turn list is committed and contains this turn.
        if (!turns.committed || request.turnID !in turns.turnIDs) throw VmHistoryException(ErrorCode.NOT_READY)
        val turn = fetcher(request) ?: throw VmHistoryException(ErrorCode.NOT_READY)
        if (turn.deleted) throw VmHistoryException(ErrorCode.RESOURCE_DELETED)
        // Every later load uses this pinned revision, so the whole scan reads a single revision.
        val pinnedRequest = request.copy(revision = turn.revision)
        store.loadTimelineItem(pinnedRequest, true)?.let {
            // A cached item counts only if its generation matches; a stale entry falls through to
            // the scan.
            if (it.generation == turn.generation) return it
        }
        var page = if (nestedParentID != null) {
            // Placeholder only: the nested branch replaces it on the first pass, before it is
            // read.
            VmItemPage(emptyList(), hasMore = false, null)
        } else {
            (store.loadTurnsPage(request.scope, turnQuery)?.turns?.lastOrNull()?.turn?.items)
                ?: throw VmHistoryException(ErrorCode.NOT_READY)
        }
        // A null cursor means the first page, so the nested scan begins at the start of the child
        // pages.
        var previousCursor: String? = null
        var previousBoundary: Pair<String, String>? = null
        var loadedSourceCount = 0
        var scannedPages = 0
        while (true) {
            coroutineContext.ensureActive()
            if (nestedParentID != null) {
                // The nested query reuses the request with the parent as turnID, revision 0 and
                // the last cursor; prefetch runs before the load.
                val nestedQuery = request.copy(turnID = nestedParentID, revision = 0, cursor = previousCursor)
                store.prefetch(nestedQuery)
                page = store.loadChildren(nestedQuery)?.page?.page ?: throw VmHistoryException(ErrorCode.NOT_READY)
            } else if (previousCursor != null) {
                val pageQuery = TurnsQuery(turnID = pinnedRequest.turnID, revision = pinnedRequest.revision, itemBefore = previousCursor)
                store.refreshTurns(pinnedRequest.scope, pageQuery, false)
                // On the first top-level pass this branch is skipped, and the page loaded before
                // the loop is used.
                page = store.loadTurnsPage(pinnedRequest.scope, pageQuery)?.turns?.lastOrNull()?.turn?.items
                    ?: throw VmHistoryException(ErrorCode.NOT_READY)
            }
            val current = fetcher(pinnedRequest) ?: throw VmHistoryException(ErrorCode.CURSOR_EXPIRED)
            // If the turn's generation changes between pages, the scan stops with CURSOR_EXPIRED.
            if (current.generation != turn.generation) throw VmHistoryException(ErrorCode.CURSOR_EXPIRED)
            if (page.data.any { it.itemID == pinnedRequest.itemID }) {
                val resolved = store.loadTimelineItem(pinnedRequest, true)
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "vm_resource_resolved sid=${pinnedRequest.scope.sessionID} revision=${pinnedRequest.revision} pages=${scannedPages + 1} nested=${nestedParentID != null}")
                // The reloaded item must also match the pinned generation, or the call throws
                // CURSOR_EXPIRED.
                return resolved?.takeIf { it.generation == turn.generation }
                    ?: throw VmHistoryException(ErrorCode.CURSOR_EXPIRED)
            }
            if (!page.hasMore) {
                // A last page without the item gives NOT_READY while the turn is incomplete, and
                // null once it is complete.
                if (!turn.complete) throw VmHistoryException(ErrorCode.NOT_READY)
                AppLogger.log(LogLevel.INFO, "Alnevio.Cache", "vm_resource_missing sid=${pinnedRequest.scope.sessionID} revision=${pinnedRequest.revision} pages=${scannedPages + 1}")
                return null
            }
            // 分页方向与边界校验：正向下一页边界须严格降序，嵌套下一页边界须严格升序；
            // 否则说明服务端页边界异常，放弃扫描。
            val nextBoundary = (if (nestedParentID == null) page.sourceFirst else page.sourceLast)
                ?: throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            val boundary = nextBoundary.order to nextBoundary.id
            previousBoundary?.let { previous ->
                val ordered = compareValuesBy(boundary, previous, { it.first }, { it.second })
                if (if (nestedParentID == null) ordered >= 0 else ordered <= 0) {
                    throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
                }
            }
            previousBoundary = boundary
            loadedSourceCount += page.sourceCount
            val nextCursor = page.nextCursor
            // Stops when more than 100,000 sources have loaded, or the cursor is missing or
            // repeats.
            if (loadedSourceCount > 100_000 || nextCursor == null || nextCursor == previousCursor) {
                throw VmHistoryException(ErrorCode.INVALID_RESPONSE)
            }
            previousCursor = nextCursor
            // Yields once every four pages, for example when scannedPages is 3.
            if ((scannedPages + 1) % 4 == 0) yield()
            scannedPages++
        }
    }
}
