package app.cache.entity

/**
 * One cached project group within a scope; scopeKey and groupKey together identify it, and
 * groupOrder carries display position.
 */
data class CachedLogicalProjectGroupEntity(
    val scopeKey: String,
    val groupKey: String,
    val kind: String,
    val displayName: String,
    val disambiguator: String?,
    val presentationJson: String?,
    val sessionCount: Int,
    val lastSessionAt: Long?,
    val groupOrder: Int,
    val hasMore: Boolean,
    val cachedAt: Long
)
