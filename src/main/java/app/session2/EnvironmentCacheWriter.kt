/*
 * Serializes the given environments as DTOs and stores them as the single cached environment list.
 */
package app.session2

import app.cache2.ConversationDao
import app.cache.entity.CachedEnvironmentListEntity
import app.mappers.toDto
import app.model.RemoteEnvironment
import com.squareup.moshi.JsonAdapter

internal class EnvironmentCacheWriter(
    private val environmentsAdapter: JsonAdapter<List<Any>>,
    private val environments: List<RemoteEnvironment>,
) {
    suspend fun run(dao: ConversationDao) {
        // The fixed id 0 makes every call target the same row, stamped with wall-clock
        // milliseconds.
        dao.replaceEnvironmentCache(
            CachedEnvironmentListEntity(
                id = 0,
                payloadJson = environmentsAdapter.toJson(environments.map(RemoteEnvironment::toDto)),
                updatedAt = System.currentTimeMillis(),
            ),
        )
    }
}
