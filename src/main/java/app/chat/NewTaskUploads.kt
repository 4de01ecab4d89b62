package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The submitted task's images: they went with its request, so they are released once it is submitted. */
val NewTaskSubmissionSnapshot.attachments: List<*> get() = imageDrafts

/** The submitted task's files, kept in the attachment storage once it is submitted. */
val NewTaskSubmissionSnapshot.pendingUploads: List<*> get() = fileDrafts

/** Releases a draft the new-task composer no longer holds (AttachmentCleanup, by the draft's kind). */
fun releaseAttachment(attachment: Any?) {
    DraftCleanup.deleteImage(attachment)
    DraftCleanup.deleteFile(attachment)
}

/** Runs [upload] for [pending] in [owner], off the main thread. */
fun launchUploads(owner: CoroutineScope, pending: List<*>, upload: suspend () -> Unit): Job =
    owner.launch(Dispatchers.IO) { upload() }
