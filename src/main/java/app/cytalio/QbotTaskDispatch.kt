/*
 * Builds the handler run after a new task is submitted. It clears the input text and releases each
 * attachment in the snapshot. If uploads are pending, it launches them in the given coroutine
 * scope. It then empties both the attachment and upload lists. The lambda captures every
 * parameter, so one handler can serve repeated submissions for the same owner key.
 */
package app.cytalio

import android.content.Context
import app.chat.NewTaskSubmissionSnapshot
import app.chat.attachments
import app.chat.pendingUploads
import app.chat.launchUploads
import app.chat.releaseAttachment
import app.cache2.AttachmentStorage
import kotlinx.coroutines.CoroutineScope

fun newTaskSubmittedHandler(
    context: Context,
    owner: CoroutineScope,
    onTextChange: (String) -> Unit,
    cacheManager: AttachmentStorage,
    ownerKey: String,
    clearAttachments: (List<*>) -> Unit,
    onUploadsChange: (List<*>) -> Unit,
): (NewTaskSubmissionSnapshot, List<*>) -> Unit = { completedSnapshot, uploadedFiles ->
    onTextChange("")
    for (attachment in completedSnapshot.attachments) {
        releaseAttachment(attachment)
    }
    val pendingUploads = completedSnapshot.pendingUploads
    if (pendingUploads.isNotEmpty()) {
        // The upload closure captures the application context rather than the passed context, so
        // the launched work holds no reference to the latter.
        val applicationContext = context.applicationContext
        launchUploads(owner, pendingUploads) {
            cacheManager.upload(ownerKey, applicationContext, completedSnapshot, uploadedFiles)
        }
    }
    clearAttachments(emptyList<Any>())
    onUploadsChange(emptyList<Any>())
}

/** The handler run once a new task is created ([newTaskSubmittedHandler] builds it): the snapshot and its uploaded files. */
typealias QbotTaskDispatch = (NewTaskSubmissionSnapshot, List<*>) -> Unit
