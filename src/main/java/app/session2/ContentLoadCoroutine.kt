/*
 * Looks up a cached cursor string for a resource request. It runs the local store's deletion
 * check, resolves the turn at the requested revision, and queries the cursor at that turn's
 * revision. If that misses, it retries at the request's cache generation. It returns null when the
 * turn is missing, when there is no cache generation, or when both lookups miss.
 */
package app.session2

import app.cache2.VmDao
import app.model.VmHistoryScope
import app.model.VmResourceRequest
import app.model.joinStrings

internal suspend fun loadContent(
    repo: AsrRepositoryImpl,
    dao: VmDao,
    request: VmResourceRequest,
): String? {
    repo.localStore.checkResourceDeleted(dao, request)
    val scope: VmHistoryScope = request.scope
    val turn = dao.getTurnByRevision(scope.namespace, scope.sessionID, request.turnID, request.revision)
        ?: return null
    val content = request.content
    val identity = request.itemID
    // Requests with content are stored as "content" keyed by item ID joined with the content uuid,
    // and requests without content as "children" keyed by item ID alone; both lookups below use
    // the same type and key.
    val type = if (content == null) "children" else "content"
    val cachedContent = if (content != null) identity.joinStrings(content.uuid) else identity
    dao.getRequestCursor(
        scope.namespace,
        scope.sessionID,
        turn.turnID,
        turn.revision,
        type,
        cachedContent,
        request.cursor,
    )?.let { return it }

    // The second lookup runs only when cacheGeneration is set, keeping the resolved turn's ID but
    // swapping its revision.
    val fallbackRevision = request.cacheGeneration ?: return null
    return dao.getRequestCursor(
        scope.namespace,
        scope.sessionID,
        turn.turnID,
        fallbackRevision.toLong(),
        type,
        cachedContent,
        request.cursor,
    )
}
