/*
 * Identifies a cache scope by lease, key and epoch.
 */
package app.cache2

data class Scope2(
    val lease: UserCacheDaoLease,
    val key: String,
    val epoch: String,
) {
    override fun toString(): String = "Scope(lease=$lease, key=$key, epoch=$epoch)"
}
