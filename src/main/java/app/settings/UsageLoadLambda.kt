/*
 * Suspend helper that tells the given cache cleanup to clear memory.
 */
package app.settings

import app.auth3.CacheCleanup

internal suspend fun UsageLoadLambda(receiver: CacheCleanup) {
    receiver.clearMemory()
}
