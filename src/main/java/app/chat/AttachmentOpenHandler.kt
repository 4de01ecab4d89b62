/*
 * Starts opening a file attachment without waiting: it launches OpenAttachmentCoroutine in the
 * given scope and returns at once.
 */
package app.chat

import android.content.Context
import app.cache2.AttachmentStorage
import app.model.FileAttachmentContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun AttachmentOpenHandler(
    coroutineScope: CoroutineScope,
    editor: SessionController,
    sessionId: String,
    context: Context,
    fileName: String,
    storage: AttachmentStorage,
    content: FileAttachmentContent
) {
    // The Job from launch is dropped, so only cancelling coroutineScope can stop the open.
    coroutineScope.launch {
        OpenAttachmentCoroutine(
            content,
            editor,
            sessionId,
            context,
            fileName,
            storage
        )
    }
}
