package app.chat

import android.net.Uri
import java.io.File

/** Where a camera capture is written: the file in the app's cache and the content URI the camera app gets for it. */
data class CameraCaptureTarget(val uri: Uri, val file: File)
