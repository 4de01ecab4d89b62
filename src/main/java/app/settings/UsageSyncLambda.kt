/*
 * Suspend helper that loads through the view model's cache cleanup database manager.
 */
package app.settings

import app.cache2.load

internal suspend fun UsageSyncLambda(holder: CacheCleanupViewModel) = holder.cacheCleanup.databaseManager.load()
