package app.session2

import app.cache2.UserCacheDaoLease

/**
 * A device catalog cache lease: the signed-in scope key and invalidation generation it was taken
 * under (it stays valid only while both still match), the account database it reads and writes,
 * and the monotonic time it was taken at.
 */
data class Lease(
    val scope: String,
    val generation: Long,
    val dao: UserCacheDaoLease?,
    val version: Long,
)
