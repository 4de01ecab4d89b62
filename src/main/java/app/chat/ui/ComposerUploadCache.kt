/*
 * Copies a document the user picked into the app cache as a CachedFile, and deletes such copies
 * again. importDocument gives CopyDocumentJob a shared holder, and the job records its temporary
 * file there. DeleteFileJob can then remove that file if the copy throws or is cancelled. The
 * two-permit semaphore limits how many copies run at once, and the cleanup job takes both permits
 * to shut them out.
 */
package app.chat.ui

import android.content.Context
import app.data.ConversationImageCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore

class ComposerUploadCache(
  val context: Context,
  val imageCache: ConversationImageCache,
) {
  /**
   * Two permits allow at most two copies at a time; a coroutine holding both has the directories
   * to itself.
   */
  val semaphore = Semaphore(2)
  val mutex = Mutex()
  val uploadDir = File(context.cacheDir, "shared-composer-uploads")
  val imageDir = File(context.cacheDir, "conversation_images")
  val cacheDir by lazy { uploadDir }

  fun sanitizeFileName(name: String): String {
    val sanitized = name.map { char -> if (char == '/' || char == '\\' || char.isISOControl()) '_' else char }.joinToString("").trim().ifBlank { "file" }
    var result = sanitized
    // Whole code points are trimmed from the end until the UTF-8 form fits in 255 bytes.
    // offsetByCodePoints keeps surrogate pairs intact, so a 300-character ASCII name ends at 255
    // characters.
    while (result.toByteArray(Charsets.UTF_8).size > 255) {
      result = result.substring(0, result.offsetByCodePoints(result.length, -1))
    }
    return result
  }

  // The partly written copy is removed when the import fails or is cancelled.
  suspend fun importDocument(request: ImportRequest): CachedFile {
    val tempFileHolder = Ref.ObjectRef<File?>()
    try {
      return CopyDocumentJob(this, request, tempFileHolder).run()
    } catch (error: Throwable) {
      DeleteFileJob(tempFileHolder).run()
      throw error
    }
  }

  suspend fun discardDocument(request: ImportRequest, cachedFile: CachedFile?) {
    ReleaseCachedFileJob(cachedFile, request, this).run()
  }

  companion object {
    suspend fun copyStreamToFile(
      uploadCache: ComposerUploadCache,
      request: ImportRequest,
      target: File,
    ) {
      val stream = uploadCache.context.contentResolver
        .openInputStream(request.uri)
        ?: throw IOException("Selected document unavailable")
      stream.use { input ->
        FileOutputStream(target).use { output ->
          val buffer = ByteArray(16384)
          while (true) {
            // Checked once per 16 KiB chunk, so cancellation stops the copy between reads and
            // importDocument's handler removes the partial file.
            coroutineContext.ensureActive()
            val read = input.read(buffer)
            if (read < 0) {
              break
            }
            output.write(buffer, 0, read)
          }
        }
      }
    }
  }
}
