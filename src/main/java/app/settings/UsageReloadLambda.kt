/*
 * Suspend helper that tells the given cache cleanup to clean up storage.
 */
package app.settings

import app.auth3.CacheCleanup

internal suspend fun UsageReloadLambda(receiver: CacheCleanup) {
    receiver.cleanupStorage()
}
