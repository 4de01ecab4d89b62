/*
 * Clears the composer upload and conversation image directories while holding the cache mutex and
 * both semaphore permits, so no copy can run during removal. A directory that exists but cannot be
 * fully deleted throws IllegalStateException; only success logs the cleared event.
 */
package app.chat.ui

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit

class CacheCleanupJob(private val uploadCache: ComposerUploadCache) {
  suspend fun run() {
    uploadCache.mutex.withLock {
      // Takes both permits so that no import runs while the directories are removed.
      uploadCache.semaphore.withPermit {
        uploadCache.semaphore.withPermit {
          for (directory in listOf(uploadCache.uploadDir, uploadCache.imageDir)) {
            if (directory.exists() && !directory.deleteRecursively()) {
              throw IllegalStateException("Composer cache cleanup failed")
            }
          }
        }
      }
    }
    AppLogger.log(LogLevel.INFO, "Lumen.Cache", "shared_composer_cache event=cleared")
  }
}
