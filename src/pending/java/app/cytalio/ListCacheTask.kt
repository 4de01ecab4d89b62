package app.cytalio

import app.cache.CacheKeys
import app.diagnostics.AppLogger
import com.alnevio.mobile.features.qbot.QbotProfileResponse

/** Reads every cached bot profile of the source, skipping the list order entry and unreadable rows. */
internal fun qbotCachedProfilesReader(
    repository: QbotProfileRepository,
    source: QbotSourceKey,
): () -> List<QbotProfileResponse> = {
    val cache = repository.cache
    val userId = source.scope.userId
    val basePath = source.basePath
    synchronized(cache) {
        // Everything runs under the cache lock, so the key listing and the row reads see one
        // consistent store.
        val scope = QbotProfileCache.scopeKey(userId, basePath)
        cache.store.keys(scope)
            .filter { it != "list-order:v1" }
            .mapNotNull { key ->
                try {
                    cache.readProfile(scope, key)?.also { response ->
                        synchronized(cache.memoryLock) {
                            // Each profile read also fills the memory map, under its own lock.
                            cache.memory[Pair(scope, key)] = response
                        }
                    }
                } catch (e: Exception) {
                    // One bad row is logged and dropped; the other rows are still returned.
                    AppLogger.warn("qbot profile list_cache=row_read_failed category=" + e.javaClass.simpleName)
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
    repository: QbotProfileRepository,
    source: QbotSourceKey,
): () -> QbotCachedList? = read@{
    val cache = repository.cache
    val userId = source.scope.userId
    val basePath = source.basePath
    synchronized(cache) {
        val scope = QbotProfileCache.scopeKey(userId, basePath)
        val orderPayload = cache.store.row(scope, "list-order:v1")?.payload ?: return@read null
        val order = cache.orderAdapter.fromJson(orderPayload)
        // Duplicate keys or a version below 1 reject the whole order entry.
        if (order == null || order.version < 1 || order.botKeys.toSet().size != order.botKeys.size) {
            return@read null
        }
        val bots = ArrayList<QbotProfileResponse>()
        for (key in order.botKeys) {
            // Tombstoned keys are skipped without invalidating the list.
            if (cache.tombstones.contains(Pair(scope, key))) {
                continue
            }
            // A row that is missing from the store invalidates the list, while a row with no
            // payload is only skipped.
            val row = cache.store.row(scope, key) ?: return@read null
            val rowPayload = row.payload ?: continue
            val response = cache.decodeProfile(rowPayload) ?: return@read null
            val id = response.id
            // A profile whose id does not produce its own row key means the cache is inconsistent,
            // so the whole list is dropped.
            if ((if (id != null) CacheKeys.scoped("bot", id) else null) != key) {
                return@read null
            }
            bots.add(response)
        }
        QbotCachedList(order.version, bots)
    }
}
