/*
 * An account hash and epoch pair; accountKey holds the same hash.
 */
package app.cache2

data class UserCacheDaoLease(val accountHash: String, val epoch: Long) {
    val accountKey: String = accountHash
}
