/*
 * Resets the history cache's sync state, then runs performSync through BotUtils.runSuspendCatching
 * and discards the result.
 */
package app.session3

import app.bot.BotUtils

internal class RefreshLoopJob(private val cache: HistoryCache) {
    suspend fun invoke() {
        cache.resetSyncState()
        BotUtils.runSuspendCatching { cache.performSync() }
    }
}
