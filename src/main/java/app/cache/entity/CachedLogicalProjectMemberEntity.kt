package app.cache.entity

/**
 * Links a thread to a group within a scope; memberOrder keeps thread order inside that group.
 */
data class CachedLogicalProjectMemberEntity(
    val scopeKey: String,
    val groupKey: String,
    val threadId: String,
    val memberOrder: Int
)
