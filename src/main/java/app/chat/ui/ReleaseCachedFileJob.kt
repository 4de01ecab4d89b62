/*
 * Deletes a discarded import's cached copy only when it sits directly in the upload directory. It
 * deletes the request's local file only when its canonical path lies inside the app cache
 * directory.
 */
package app.chat.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReleaseCachedFileJob(
  private val cachedFile: CachedFile?,
  private val request: ImportRequest,
  private val cache: ComposerUploadCache,
) {
  suspend fun run() {
    withContext(Dispatchers.IO) {
      cachedFile?.file
        ?.takeIf { file -> file.parentFile == cache.cacheDir }
        ?.delete()
      request.localPath
        ?.let(::File)
        ?.takeIf { candidate ->
          candidate.canonicalPath.startsWith(cache.context.cacheDir.canonicalPath + File.separator)
        }
        ?.delete()
    }
  }
}
