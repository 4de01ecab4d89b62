package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// What the CacheReadContinuation (readCacheChunk: a chunk of the bot list's
// cache read into a load's state) calls, written (no file holds it); BotListStore.readPreview runs it.

/** One load of the bot list as its chunks fill it: the [source] store it loads for and the page read so far. */
internal class FetchState(val source: BotListStore) {
    private val page = MutableStateFlow<QbotBotListPage?>(null)

    /** The page read so far; null before any chunk. */
    val value: QbotBotListPage? get() = page.value

    /** The profile cache's key of the store's owner. */
    val cacheKey: String get() = ProfileCache.cacheKey(source.owner.scope.userId, source.owner.base)

    /** The ids of the bots read so far. */
    fun readCachedIds(): Set<String?> = page.value?.bots.orEmpty().mapTo(HashSet()) { it.botId }

    fun update(transform: (QbotBotListPage?) -> QbotBotListPage?) = page.update(transform)
}

/** The store's list cache. */
internal val BotListStore.cacheStore: BotListCacheStore get() = BotListCacheStore(this)

/** The bot list the profile cache holds for a store's owner. */
internal class BotListCacheStore(private val store: BotListStore) {
    /**
     * The list the last load stored under [key] (the store's owner: the qbotCachedListReader through its
     * ListCacheReader, which turns a failed read into null), less the bots [known] names; null when none is stored.
     */
    suspend fun read(key: String, known: () -> Set<String?>): QbotBotListPage? {
        @Suppress("UNCHECKED_CAST")
        val cached = withContext(Dispatchers.IO, ListCacheReader({ qbotCachedListReader(store.repository, store.owner)()?.bots }, null)
            as suspend CoroutineScope.() -> Any?) as List<QbotProfileResponse>? ?: return null
        val ids = known()
        return QbotBotListPage(bots = cached.filter { it.botId !in ids })
    }
}

/**
 * [page]'s bots after [state]'s, [targetBatchSize] of them at most when that is positive; more pages follow only when
 * [allowFetch]. A chunk [loadedFromCache] keeps the counts the state had.
 */
internal fun BotListStore.applyPagedMetadata(
    state: QbotBotListPage?,
    page: QbotBotListPage,
    targetBatchSize: Int,
    allowFetch: Boolean,
    loadedFromCache: Boolean,
): QbotBotListPage {
    val chunk = if (targetBatchSize > 0) page.bots.take(targetBatchSize) else page.bots
    val base = if (loadedFromCache && state != null) state else page
    return base.copy(bots = state?.bots.orEmpty() + chunk, hasMore = allowFetch && page.hasMore)
}

/** Logs a bot list event. */
internal fun BotListStore.logEvent(event: String) = AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_list event=$event", null)

/** The bot list engine a cache chunk is read for: the list store (CacheReadContinuation names it so). */
internal typealias QbotBotListEngine = BotListStore
