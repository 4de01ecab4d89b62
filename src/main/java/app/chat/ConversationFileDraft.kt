package app.chat

import android.content.Context
import android.net.Uri
import app.cache.CameraTask
import app.model.ConversationFileUploadRequest
import java.util.UUID

/**
 * Each construction gets a new random id unless one is passed, so two drafts of the same uri
 * differ. copy() keeps the id.
 */
data class ConversationFileDraft(
    val uri: Uri,
    val filename: String,
    val mimeType: String?,
    val sizeBytes: Long?,
    val id: String = UUID.randomUUID().toString(),
    val appOwnedFilePath: String? = null
) {
    /**
     * A MIME type starting with "image/" wins, case-insensitively. Otherwise the extension
     * decides: "photo.JPG" gives true, while "notes" with no dot gives "" and false.
     */
    fun isImage(): Boolean {
        mimeType?.let { mimeType ->
            val v = mimeType.trim()
            if (v.startsWith(
                    "image/",
                    true
                )
            ) return true
        }
        val extension = filename.substringAfterLast('.', "").trim()
            .lowercase()
        return extension in IMAGE_EXTENSIONS
    }

    fun toAttachment(context: Context): ConversationFileUploadRequest =
        ConversationFileUploadRequest(
            filename = filename,
            contentProvider = CameraTask(context.applicationContext, 22, this),
            mimeType = mimeType,
            displayName = filename,
            sizeBytes = sizeBytes
        )

    /**
     * Drops the app's own copy of the picked file (a draft the app copied into its storage, [appOwnedFilePath]), once
     * its upload is over; a draft that reads the picked uri as it is keeps nothing to drop.
     */
    fun cleanUp() {
        val path = appOwnedFilePath ?: return
        runCatching { java.io.File(path).delete() }
    }

    /**
     * What a row's second callback is handed for this draft (ItemCallbackInvoker: kind 0 hands the whole draft, any
     * other kind this): the path of the app's own copy of the file, which a local upload is opened by; null while the
     * draft has no such copy.
     */
    @JvmField
    val label: String? = appOwnedFilePath

    companion object {
        val IMAGE_EXTENSIONS = setOf("png", "jpg", "jpeg", "gif", "webp", "heic", "heif")
    }
}
