package app.chat

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Keeps the capture target as both a Uri and its backing File together.
 */
data class PendingCameraCapture(
    val uri: Uri,
    val file: File
)

/**
 * A new capture target in the cache's conversation_images folder (a millisecond-stamped camera_*.jpg, so captures
 * don't overwrite each other), shared through the conversation file provider for the camera app to write.
 */
fun createPendingCameraCapture(context: Context): PendingCameraCapture {
    val directory = File(context.cacheDir, "conversation_images")
    directory.mkdirs()
    val file = File(directory, "camera_${System.currentTimeMillis()}.jpg")
    val uri = FileProvider.getUriForFile(context, "${context.packageName}.conversation.fileprovider", file)
    return PendingCameraCapture(uri, file)
}
