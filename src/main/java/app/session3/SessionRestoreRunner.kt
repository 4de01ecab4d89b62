package app.session3

import app.model.TurnsQuery
import kotlinx.coroutines.CoroutineScope

/**
 * The block PersistRunner runs in its own scope: [restoreSession] for [viewModel] with the load's epoch, whether the
 * restore requires an active VM history, the request and whether it forces a refresh. [previous] is the frame's last
 * slot, null from its one caller.
 */
class SessionRestoreCoroutine(
    private val viewModel: HistoryCache,
    private val sessionId: Long,
    private val requireActive: Boolean,
    private val request: TurnsQuery,
    private val forceRefresh: Boolean,
    private val previous: Any?,
) : suspend (CoroutineScope) -> PageFetchResult {
    override suspend fun invoke(scope: CoroutineScope): PageFetchResult =
        scope.restoreSession(viewModel, sessionId, requireActive, request, forceRefresh)
}
