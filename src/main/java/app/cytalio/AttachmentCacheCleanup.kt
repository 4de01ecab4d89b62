/*
 * Clears the attachment cache by taking the index lock and the size permits, advancing
 * clearGeneration and deleting the cache directory, then logging once all locks are released.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

internal suspend fun AttachmentCache.clearCache() {
    indexLock.withLock {
        sizeLock.withPermit {
            sizeLock.withPermit {
                synchronized(lock) {
                    // The generation advances before deletion, so it still changes when deletion
                    // fails and throws.
                    clearGeneration += 1L
                    if (cacheDir.exists()) {
                        if (!cacheDir.deleteRecursively()) {
                            throw IllegalStateException("QBot attachment cleanup failed")
                        }
                    }
                }
            }
        }
    }
    // Reached only on success, since a failed delete throws first.
    AppLogger.log(LogLevel.INFO, "Nimbus.Cache", "qbot_attachment event=cache_cleared", null)
}
