/*
 * Describes one cached project group within a scope, with its display name, counts and position.
 * Presentation details stay as optional JSON text.
 */
package app.cache.entity

/**
 * Equality covers every field, including hasMore and cachedAt.
 */
data class CachedLogicalProjectGroupEntity(
    @JvmField val scopeKey: String,
    @JvmField val groupKey: String,
    @JvmField val kind: String,
    @JvmField val displayName: String,
    @JvmField val disambiguator: String?,
    @JvmField val presentationJson: String?,
    @JvmField val sessionCount: Int,
    @JvmField val lastSessionAt: Long?,
    @JvmField val groupOrder: Int,
    @JvmField val hasMore: Boolean,
    @JvmField val cachedAt: Long
)
