/*
 * Finishes an uploaded attachment in order. It runs the uploader, marks the upload complete with
 * its size and hash, and asks the server to prepare the file. It then polls until the status
 * leaves preparing and validates the result into an outgoing attachment. Every request goes
 * through completeIntent, so path, method and body are all built here. Any response that fails
 * validation throws the same invalid-upload error.
 */
package app.session2

import app.diagnostics.AppLogger
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.model.RemoteFileAttachmentReference
import app.model.RemoteFilePreparationTarget
import com.alnevio.mobile.data.repositories.RemoteFileResponse
import kotlinx.coroutines.delay
import java.time.Instant
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun prepareUploadedRemoteFile(
    uploader: suspend (String, Map<String, String>, ConversationFileUploadRequest, Long, String) -> Unit,
    attachmentID: String,
    response: RemoteFileResponse,
    request: ConversationFileUploadRequest,
    metadata: Pair<Long, String>,
    completeIntent: suspend (String, String, Map<String, Any?>?) -> RemoteFileResponse,
    basePath: String,
    target: RemoteFilePreparationTarget,
): OutgoingFileAttachment {
    val uploadedID = response.fileID
    // metadata holds the size in bytes first and the SHA-256 second, matching the complete body
    // below.
    uploader(attachmentID, response.uploadHeaders.orEmpty(), request, metadata.first, metadata.second)
    completeIntent("/api/v1/remote/files/${uploadedID}/complete", "POST", mapOf("size_bytes" to metadata.first, "sha256" to metadata.second))
    // A linked map keeps insertion order; session_id is added only when the target has one.
    val prepareBody = linkedMapOf<String, Any?>("scope_id" to target.scopeID, "workspace_id" to target.workspaceID, "reserved_session_id" to target.reservedSessionID)
    target.sessionID?.let { prepareBody["session_id"] = it }
    var intent = completeIntent("${basePath}prepare", "POST", prepareBody)
    // Poll while the server is preparing; every eighth poll re-sends the prepare request.
    if (intent.status == "preparing") {
        delay(2000L)
        var polls = 1
        while (intent.status == "preparing") {
            // polls starts at 1, so polls 1 to 7 are GETs and the 8th, 16th and later ones re-send
            // prepare; the loop exits only once the status is no longer preparing or a call
            // throws.
            intent = if (polls % 8 == 0) {
                completeIntent("${basePath}prepare", "POST", prepareBody)
            } else {
                completeIntent("${basePath}preparation", "GET", null)
            }
            polls += 1
            if (intent.status == "preparing") delay(2000L)
        }
    }
    // Stops here if the coroutine was cancelled during the last request, before validation or
    // logging.
    coroutineContext.ensureActive()
    // A missing or unparseable expiry becomes null and is rejected below.
    val expiresAt = runCatching { Instant.parse(intent.expiresAt) }.getOrNull()
    val preparation = intent.preparation
    val localPath = preparation?.localPath
    // Requires a ready status, a MIME type, a matching file id and size, preparation version 1, a
    // token isSafeToken does not reject, a local path without NUL or line breaks, and an expiry
    // still in the future.
    if (intent.status != "ready" ||
        intent.mimeType.isNullOrBlank() ||
        intent.fileID != uploadedID ||
        intent.sizeBytes != metadata.first ||
        preparation == null ||
        preparation.version != 1 ||
        preparation.attachmentID != uploadedID ||
        RemoteFileUploader.isSafeToken(preparation.prepareID) == false ||
        localPath.isNullOrEmpty() ||
        localPath.any { character -> character == '\u0000' || character == '\r' || character == '\n' } ||
        expiresAt == null || !expiresAt.isAfter(Instant.now())
    ) {
        throw InvalidFileUploadResponseError.INSTANCE
    }
    AppLogger.info("Alnevio.Network", "remote_file_prepare state=ready size_bytes=${metadata.first}")
    // The filename is checked after the ready log, so a blank name still throws once the log is
    // written.
    val filename = intent.filename?.takeIf(String::isNotBlank) ?: throw InvalidFileUploadResponseError.INSTANCE
    return OutgoingFileAttachment(
        fileID = uploadedID,
        filename = filename,
        mimeType = intent.mimeType,
        sizeBytes = metadata.first,
        remoteFile = RemoteFileAttachmentReference(preparation.prepareID, uploadedID, localPath, target, expiresAt),
    )
}
