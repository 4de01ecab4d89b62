/*
 * Pairs an owner's policy mode with retry state, defaulting to no recorded success, retryAt 0 and
 * retryDelay 5000.
 */
package app.artifact

data class RemotePolicySnapshot(
    val owner: RemoteOwner,
    val policy: PolicyMode,
    val lastSuccess: Long? = null,
    val retryAt: Long = 0L,
    val retryDelay: Long = 5000L,
)
