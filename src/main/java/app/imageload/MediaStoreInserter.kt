/*
 * Saves an ImageSource into the shared Pictures collection and returns the new entry's URI. The
 * row is created pending, filled through an output stream and then marked ready. Any failure or
 * cancellation deletes the row and rethrows.
 */
package app.imageload

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.coroutineContext

internal class MediaStoreInserter(
    private val context: Context,
    private val image: ImageSource,
) {
    suspend fun insert(): Uri {
        // RELATIVE_PATH and IS_PENDING exist only from API 29, so older versions fail here.
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, image.filename)
            put(MediaStore.MediaColumns.MIME_TYPE, image.mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/Acme")
            // A pending entry stays hidden from other apps while its bytes are written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val uri = checkNotNull(
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
        )
        return try {
            resolver.openOutputStream(uri).use { output ->
                checkNotNull(output)
                image.writeTo(output)
            }
            // Cancellation after writing throws here, so the catch deletes the entry instead of
            // publishing it.
            coroutineContext.ensureActive()
            // Publish the entry once the image is fully written.
            val readyValues = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
            val updatedRows = resolver.update(uri, readyValues, null, null)
            check(updatedRows > 0)
            uri
        } catch (error: Throwable) {
            // Deletion errors are ignored so that the caller sees the original error.
            runCatching { resolver.delete(uri, null, null) }
            throw error
        }
    }
}
