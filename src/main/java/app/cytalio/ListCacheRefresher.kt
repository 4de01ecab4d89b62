/*
 * Reloads a bot's profile list and rewrites its list cache, with a client-timeout load running
 * next to the main load. The companion load is launched in the given scope and the main load gets
 * 35 seconds. The response is applied only while the repository still runs this bot's work;
 * otherwise the call ends in a cancellation. Cached items are carried over only for a refresh that
 * is not forced, loads a single page, has no cursor and sees no change in the cache TTL.
 */
package app.cytalio

import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

internal class ListCacheRefresher(
    private val owner: BotListStore,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val botId = owner.botId
        val repository = owner.repository
        // Read before loading, so the checks below can tell whether the TTL changed while the load
        // ran.
        val cacheTtl = repository.getCacheTtl()
        val firstPage = scope.launch { owner.requestClientTimeoutEnsureLoaded() }
        val response = try {
            withTimeout(35000L) { owner.requestQbotEnsureLoaded(forceRefresh) }
        } catch (e: Exception) {
            // Timeouts and real failures wait for the companion job; plain cancellation does not.
            if (e !is CancellationException || e is TimeoutCancellationException) {
                firstPage.join()
            }
            throw e
        }
        // On success the companion load is no longer needed, so it is cancelled rather than
        // joined.
        firstPage.cancel()
        // When runIfCurrent reports false, the cache is not written either, and the caller sees a
        // cancellation.
        if (!repository.runIfCurrent(botId, null) { owner.applyListResponse(response, forceRefresh) }) {
            throw CancellationException("QBot list owner changed")
        }
        var allowedItems: List<com.alnevio.mobile.features.qbot.QbotProfileResponse> = emptyList()
        // Forced refreshes, responses with more than one page, and responses with a cursor all
        // keep allowedItems empty.
        if (
            !forceRefresh &&
            response.loadedPages == 1 &&
            response.captured.cursor == null
        ) {
            if (repository.getCacheTtl() == cacheTtl) {
                allowedItems = repository.readListCache(botId)
            }
            // A TTL that moved during the load discards whatever was read above, so stale items
            // are not carried into the new cache.
            if (repository.getCacheTtl() != cacheTtl) {
                val message = "qbot list_cache cleanup=skipped reason=profiles_changed"
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.debug("Alnevio.App", message, null)
                allowedItems = emptyList()
            }
        }
        repository.writeListCache(
            botId,
            BotListResult(
                loadedPages = response.loadedPages,
                items = response.captured.profiles
            ),
            allowedItems,
            response.evictedBotIds
        )
    }
}
