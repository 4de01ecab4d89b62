package app.chat

import app.cache2.AttachmentStorage
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps one file of a task's message under the attachment root, at `<taskId>/<fileId>`: the bytes [openInput]
 * opens (the picked uri's stream), copied on the IO dispatcher. A stream that can't be opened fails the upload;
 * a partly written file is removed.
 */
suspend fun AttachmentStorage.uploadDiagnosticsFileFromUri(
    taskId: String,
    fileId: String,
    filename: String,
    openInput: () -> InputStream?,
) = withContext(Dispatchers.IO) {
    val dir = File(root, taskId)
    if (!dir.isDirectory && !dir.mkdirs()) throw IOException("Unable to create the attachment folder for $filename.")
    val target = File(dir, fileId)
    val input = openInput() ?: throw IOException("Unable to open $filename.")
    try {
        input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
    } catch (e: IOException) {
        target.delete()
        throw e
    }
}
