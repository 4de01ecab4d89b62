package app.settings

/**
 * Returns whatever the database manager's load returns.
 */
internal suspend fun UsageSyncLambda(holder: CacheCleanupViewModel) = holder.maintenance.databaseManager.load()
