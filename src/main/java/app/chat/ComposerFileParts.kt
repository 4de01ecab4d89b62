package app.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState

// The picked files' handling (ComposerFileClassifier.classify): what each picked URI is, the
// split into images and files, and the kept read access.

/** A picked URI the app can read: its MIME type and its display name when the provider gives them. */
data class MediaRequest(val uri: Uri, val mimeType: String?, val name: String?)

/** The picked URI as a request, or null when the provider does not let the app read it. */
fun Context.resolveMediaRequest(uri: Uri): MediaRequest? = try {
    val type = contentResolver.getType(uri)
    val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }
    // A URI with neither a type nor a row is one the provider does not know.
    if (type == null && name == null) null else MediaRequest(uri, type, name)
} catch (e: SecurityException) {
    null
} catch (e: IllegalArgumentException) {
    null
}

/** The picked URIs split into images and other files, in pick order. */
class AttachmentBatch(val imageUris: List<Uri>, val fileUris: List<Uri>)

/** Images (an image MIME type) and files among the requests; URIs already in [existing] are left out. */
fun buildAttachmentBatch(existing: List<Uri>, requests: List<MediaRequest>): AttachmentBatch {
    val fresh = requests.filter { it.uri !in existing }.distinctBy { it.uri }
    val (images, files) = fresh.partition { it.mimeType?.startsWith("image/") == true }
    return AttachmentBatch(images.map { it.uri }, files.map { it.uri })
}

/**
 * Keeps read access to the accepted URIs across restarts; URIs whose provider grants no lasting
 * access (not from the document picker) are read while the grant lasts.
 */
fun persistSelectedAttachmentUris(context: Context, images: List<Uri>, files: List<Uri>) {
    for (uri in images + files) {
        try {
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: SecurityException) {
            // The grant of the pick stays in force for this session.
        }
    }
}

/** Log tags of the app's own events. */
object LogTags {
    const val APP = "Alnevio.App"
    const val WINDOW = "Alnevio.Window"
    const val STATE = "Alnevio.State"
}

/** The composer's progress marker: cleared only while it still reads [expected]. */
object AttachmentLifecycle {
    fun clearIfEquals(state: MutableState<String?>, expected: String) = state.clearIfEquals(expected)
}
