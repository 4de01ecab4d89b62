/*
 * Writes an ImageSource to a caller-chosen document URI, and deletes that document if opening or
 * writing fails.
 */
package app.imageload

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

internal const val IMAGE_MIME_TYPE_PNG: String = "image/png"

internal class StreamCopyToUri(
    private val context: Context,
    private val uri: Uri,
    private val writer: ImageSource,
) {
    suspend fun copy() {
        try {
            // Mode "wt" truncates the document, so a shorter image leaves none of the old bytes
            // behind.
            context.contentResolver.openOutputStream(uri, "wt").use { output ->
                checkNotNull(output)
                writer.writeTo(output)
            }
        } catch (error: Throwable) {
            // Drop the partially written document before rethrowing.
            runCatching { DocumentsContract.deleteDocument(context.contentResolver, uri) }
            throw error
        }
    }
}
