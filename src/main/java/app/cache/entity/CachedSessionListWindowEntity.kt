package app.cache.entity

/**
 * Stores an ordered list of session ids as JSON per query key, so list order survives without
 * separate rows.
 */
data class CachedSessionListWindowEntity(
    val queryKey: String,
    val orderedIdsJson: String,
    val updatedAt: Long
)
