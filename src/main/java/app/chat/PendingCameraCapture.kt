package app.chat

import android.net.Uri
import java.io.File

/**
 * Keeps the capture target as both a Uri and its backing File together.
 */
data class PendingCameraCapture(
    val uri: Uri,
    val file: File
)
