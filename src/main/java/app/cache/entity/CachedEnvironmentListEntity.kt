/*
 * Stores a whole environment list as one JSON payload with its update time.
 */
package app.cache.entity

data class CachedEnvironmentListEntity(
    @JvmField val id: Int,
    @JvmField val payloadJson: String,
    @JvmField val updatedAt: Long
)
