/*
 * Copies one document into the upload directory under a random UUID name, on the IO dispatcher
 * while holding one semaphore permit. Images are written as the bytes from prepareImage, with its
 * media type; other documents are streamed unchanged. The result carries the sanitized display
 * name, not the on-disk name.
 */
package app.chat.ui

import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class CopyDocumentJob(
  private val uploadCache: ComposerUploadCache,
  private val request: ImportRequest,
  private val tempFileHolder: Ref.ObjectRef<File?>,
) {
  suspend fun run(): CachedFile = withContext(Dispatchers.IO) {
    uploadCache.semaphore.withPermit {
      // Throws IllegalStateException when the directory could not be created and does not already
      // exist.
      check(uploadCache.cacheDir.mkdirs() || uploadCache.cacheDir.isDirectory)
      val document = uploadCache.imageCache.invoke(request.uri)
      val tempFile = File(uploadCache.cacheDir, UUID.randomUUID().toString())
      // Recorded before any byte is written, so the caller can delete the file even if this
      // coroutine is cancelled.
      tempFileHolder.element = tempFile
      try {
        val isImage = document.isImage
        val mimeType = if (isImage) {
          val compressed = SsoWebHost(uploadCache.context).prepareImage(request.uri)
          coroutineContext.ensureActive()
          tempFile.writeBytes(compressed.bytes)
          compressed.mediaType
        } else {
          ComposerUploadCache.copyStreamToFile(uploadCache, request, tempFile)
          document.mimeType ?: "application/octet-stream"
        }
        val name = document.name
        coroutineContext.ensureActive()
        // Compressed JPEG images get a matching extension.
        val fileName = if (isImage && mimeType == "image/jpeg") name.substringBeforeLast('.', name) + ".jpg" else name
        CachedFile(
          file = tempFile,
          name = uploadCache.sanitizeFileName(fileName),
          mimeType = mimeType,
          isImage = isImage,
        )
      } catch (error: Throwable) {
        tempFile.delete()
        throw error
      }
    }
  }
}
