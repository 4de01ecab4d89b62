package app.cytalio

import app.sellerel.AgentUiUtils
import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** Reads every cached bot profile of the source, skipping the list order entry and unreadable rows. */
internal fun qbotCachedProfilesReader(
    repository: QbotRepository,
    source: SourceKey,
): () -> List<QbotProfileResponse> = {
    val cache = repository.profiles
    val userId = source.scope.userId
    val basePath = source.base
    synchronized(cache) {
        // Everything runs under the cache lock, so the key listing and the row reads see one
        // consistent store.
        val scope = ProfileCache.cacheKey(userId, basePath)
        cache.database.listBotKeys(scope)
            .filter { it != "list-order:v1" }
            .mapNotNull { key ->
                try {
                    cache.loadFromDatabase(scope, key)?.also { response ->
                        synchronized(cache.lock) {
                            // Each profile read also fills the memory map, under its own lock.
                            cache.memoryCache[Pair(scope, key)] = response
                        }
                    }
                } catch (e: Exception) {
                    // One bad row is logged and dropped; the other rows are still returned.
                    AppLogger.warn("Alnevio.Cache", "qbot profile list_cache=row_read_failed category=" + e.javaClass.simpleName)
                    null
                }
            }
    }
}

/**
 * Reads the cached list in its stored order. Any missing, undecodable or mismatched row
 * invalidates the whole cached list.
 */
internal fun qbotCachedListReader(
    repository: QbotRepository,
    source: SourceKey,
): () -> QbotCachedList? = read@{
    val cache = repository.profiles
    val userId = source.scope.userId
    val basePath = source.base
    synchronized(cache) {
        val scope = ProfileCache.cacheKey(userId, basePath)
        val orderPayload = cache.database.loadProfile(scope, "list-order:v1")?.payload ?: return@read null
        val order = cache.orderAdapter.fromJson(orderPayload)
        // Duplicate keys or a version below 1 reject the whole order entry.
        if (order == null || order.loadedPages < 1 || order.botKeys.toSet().size != order.botKeys.size) {
            return@read null
        }
        val bots = ArrayList<QbotProfileResponse>()
        for (key in order.botKeys) {
            // Tombstoned keys are skipped without invalidating the list.
            if (cache.deletedKeys.contains(Pair(scope, key))) {
                continue
            }
            // A row that is missing from the store invalidates the list, while a row with no
            // payload is only skipped.
            val row = cache.database.loadProfile(scope, key) ?: return@read null
            val rowPayload = row.payload ?: continue
            val response = cache.decodeProfile(rowPayload) ?: return@read null
            val id = response.botId
            // A profile whose id does not produce its own row key means the cache is inconsistent,
            // so the whole list is dropped.
            if ((if (id != null) AgentUiUtils.uiPart("bot", id) else null) != key) {
                return@read null
            }
            bots.add(response)
        }
        QbotCachedList(order.loadedPages, bots)
    }
}

// What [qbotCachedListReader] gives, written (no file holds it): the list order's page count
// (the version the list cache was written with) and the cached bots in the stored order.
internal class QbotCachedList(val loadedPages: Int, val bots: List<QbotProfileResponse>)
