/*
 * Restores the environment list from cached JSON, reading the DAO's cache row 0 only when none was
 * passed in, then decoding it with the repository adapter and mapping each entry to its domain
 * form.
 */
package app.session2

import app.cache2.ConversationDao
import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.EnvironmentDTO

class EnvironmentCacheLoader(
    private val cachedJson: String?,
    private val repository: EnvironmentRepository,
) {

    suspend fun invokeSuspend(db: ConversationDao): List<*>? {
        var json = cachedJson
        if (json == null) {
            val row = db.loadCacheEntry(0)
            json = row?.payloadJson
            if (json == null) return null
        }
        val parseResult = runCatching<List<EnvironmentDTO>?> { repository.environmentListAdapter.fromJson(json) }
        parseResult.onFailure { AppLogger.warnCache(null, "env cache decode failed error_type=${it::class.java.simpleName}") }
        val dtos = parseResult.getOrNull() ?: return null
        // A missing stored kind yields null, the same as a missing or undecodable cache.
        val kind = repository.kindStore.readKind() ?: return null

        val domain = dtos.map { it.toDomain() }
        val visible = domain.filterVisibleEnvironments(kind)
        logCatalogMap("cache", kind, dtos.zip(domain), visible)
        // Returns all mapped entries; the visible subset only feeds the log.
        return domain
    }
}
