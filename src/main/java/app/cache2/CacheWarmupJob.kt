/*
 * Feeds the session manager's state flow into an AccountDatabaseBinder over the cache databases.
 */
package app.cache2

import app.auth3.AuthSessionManager

internal class CacheWarmupJob(
    private val store: AuthSessionManager,
    private val databases: AppCacheManager,
) {
    suspend fun warmUp() {
        store.stateView.collect(AccountDatabaseBinder(databases, store))
    }
}
