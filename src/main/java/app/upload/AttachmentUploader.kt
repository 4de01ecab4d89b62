package app.upload

import app.model.OutgoingFileAttachment
import app.model.RemoteEnvironment

/** Uploads a new task's file drafts before its create call; each draft goes up through [uploadOne]. */
class AttachmentUploader(private val uploadOne: suspend (Any?) -> OutgoingFileAttachment) {
    suspend fun upload(fileUris: List<*>, environment: RemoteEnvironment?): List<OutgoingFileAttachment> =
        fileUris.map { uploadOne(it) }
}
