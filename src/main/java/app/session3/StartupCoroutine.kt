package app.session3

import app.parcel2.ParcelSession
import kotlinx.coroutines.CoroutineScope

/**
 * The start of a state refresh given a session (StateRefreshJob): the session's page is fetched as the history's
 * snapshot. [previous] is the frame's first slot, null from its one caller.
 */
internal class StartupCoroutine(
    private val previous: Any?,
    private val session: ParcelSession,
    private val owner: HistoryCache,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = owner.fetchSnapshot(session.query, rehydrate = true)
}
