package app.cache2

import app.auth3.AuthSessionManager
import app.auth3.SignedIn
import app.auth3.SignedOutState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/**
 * CacheWarmupJob's collector over the session state: the signed-in account's cache database (its
 * conversation cache among the tables) is opened when the account signs in and is the one
 * [AppCacheManager.activeDatabase] holds; when the account signs out, its database is closed and its
 * files deleted ([deleteUserCaches]), so nothing of its sessions stays on the device.
 */
internal class AccountDatabaseBinder(
    private val databases: AppCacheManager,
    private val store: AuthSessionManager,
) : FlowCollector<Any?> {
    private var userId: String? = null

    override suspend fun emit(value: Any?) {
        val signedIn = (value as? SignedIn)?.session?.user?.id
        // Refreshes and repeated states of the same account keep its database open.
        if (value !is SignedIn && value !is SignedOutState || signedIn == userId) return
        val previous = userId
        userId = signedIn
        if (previous != null) {
            if (value is SignedOutState) {
                databases.deleteUserCaches(previous)
            } else {
                databases.mutex.withLock {
                    databases.activeDatabase?.database?.close()
                    databases.activeDatabase = null
                }
            }
        }
        if (signedIn == null) return
        val accountHash = ArtifactFiles.shortSha256(signedIn)
        val database = databases.probeDatabase(accountHash) ?: return
        databases.mutex.withLock {
            databases.activeDatabase = ActiveDatabase(accountHash, store.getSessionSnapshot()?.generation ?: 0L, database)
        }
    }
}
