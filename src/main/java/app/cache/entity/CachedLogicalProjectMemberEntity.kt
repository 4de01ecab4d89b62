/*
 * Links one thread to a group inside a scope, at a position.
 */
package app.cache.entity

data class CachedLogicalProjectMemberEntity(
    @JvmField val scopeKey: String,
    @JvmField val groupKey: String,
    @JvmField val threadId: String,
    @JvmField val memberOrder: Int
)
