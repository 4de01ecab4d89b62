/*
 * Builds a session list page from the local conversation cache. The session source resolves a
 * window of thread IDs and voice conversations, and cached rows are then narrowed by namespace,
 * archive state, local-web state, pinned state and environment. The page keeps the window's ID
 * order.
 */
package app.session2

import app.cache2.ConversationDao
import app.core.AppUtils
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ConversationThreadPage
import app.model.EnvironmentType
import app.model.RemoteSessionQuery

/**
 * A null result means no window was resolved, or the window had IDs but none of them survived the
 * filters.
 */
suspend fun ChatMonitor.fetchLocalSessionPage(
    db: ConversationDao,
    filter: RemoteSessionQuery,
    environmentType: EnvironmentType
): ConversationThreadPage? {
    val resolved = sessionSource.findWindowsForQuery(db, buildWindowQuery(filter, environmentType))
        ?: return null
    val ids = resolved.ids
    val cachedRows = db.getThreadsByIds(ids)
    // When no namespace is current, every cached row is kept.
    val scoped = cachedRows.filter { row ->
        currentCacheNamespace() == null || row.cacheNamespace == currentCacheNamespace()
    }
    val threads = scoped.map { it.toSession() }
        .filter { !it.isArchived && !it.hasLocalWeb }
        .filter { filter.pinned == null || it.isPinned == filter.pinned }
    val environmentThreads = AppUtils.filterThreadsForEnvironment(threads, environmentType)
    val threadsById = environmentThreads.associateBy { it.threadId }
    val voiceConversations = resolved.voice
        .filter { !it.archived }
        .filter { filter.pinned == null || it.pinned == filter.pinned }
    val serverIds = threadsById.keys + voiceConversations.map { it.id }
    val voiceIds = serverIds.toSet()
    // An empty window is not a miss, so with no IDs an empty page is returned instead of null.
    if (ids.isNotEmpty() && voiceIds.isEmpty()) return null
    val hit = voiceIds.size
    AppLogger.log(
        LogLevel.INFO,
        tag = "Alnevio.State",
        message = buildString {
            append("session_list_window hit ")
            append("online=").append(filter.onlineOnly).append(" ")
            append("pinned=").append(filter.pinned).append(" ")
            append("members=").append(hit)
        },
        throwable = null,
    )
    // Example: IDs [a, b, c] with b archived and one voice item v outside the IDs give threads [a,
    // c] and an ID list of [a, c], and the log reports members=3.
    return ConversationThreadPage(
        ids.mapNotNull { threadsById[it] },
        false, 0, null,
        voiceConversations,
        ids.filter(voiceIds::contains),
    )
}
