/*
 * Keeps the ordered ids for one query key as JSON text.
 */
package app.cache.entity

data class CachedSessionListWindowEntity(
    @JvmField val queryKey: String,
    @JvmField val orderedIdsJson: String,
    @JvmField val updatedAt: Long
)
