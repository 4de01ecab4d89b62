package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import app.model.FileAttachmentContent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Opens a message's file attachment (AttachmentOpenHandler launches it): the copy kept under the attachment
 * storage (by its file id, else its name) opens in an outside app; a missing copy, or no app that opens it,
 * shows the conversation's notice instead.
 */
internal suspend fun OpenAttachmentCoroutine(
    content: FileAttachmentContent,
    editor: SessionController,
    sessionId: String,
    context: Context,
    fileName: String,
    storage: AttachmentStorage,
) {
    val file = withContext(Dispatchers.IO) {
        listOfNotNull(content.fileID, fileName).map { File(storage.root, it) }.firstOrNull { it.isFile }
    }
    val opened = file != null && FileActions.openFile(context, file, content.mimeType)
    if (!opened) {
        editor.showNotice("Can't open ${content.filename}")
    }
}
