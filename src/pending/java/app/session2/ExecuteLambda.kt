package app.session2

import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.model.AuthSession
import app.model.ConversationFileUploadConfig
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.telemetry.SpanTracker
import com.alnevio.mobile.data.repositories.CMAFileUploadResponse
import com.alnevio.mobile.data.repositories.RemoteSessionRepository

/** Uploads a conversation file and builds the outgoing attachment from the response. */
class ExecuteLambda(
    val config: ConversationFileUploadConfig,
    val repository: RemoteSessionRepository,
    val session: AuthSession,
    val request: ConversationFileUploadRequest,
    val conversationId: String,
    val tracker: SpanTracker?,
) {
    suspend operator fun invoke(): OutgoingFileAttachment {
            // Checked before any network call, so a disabled upload never reaches the repository.
            if (!config.enabled) throw FileUploadDisabledError.INSTANCE
            val folder = repository.uploadPaths.folderFor(session.user.id)
            val response: CMAFileUploadResponse = try {
                repository.uploadConversationFile(request, folder, session.token, conversationId)
            } catch (error: FileTooLargeError) {
                // Reports the size failure to the tracker when one is set, then rethrows so the
                // caller still sees the original error.
                tracker?.fail("FILE_TOO_LARGE", FormatHelper(0))
                throw error
            }
            // An id that is blank after trimming counts as an invalid response, not as an empty
            // attachment.
            val fileId = response.fileId.trim().takeIf { it.isNotEmpty() } ?: throw InvalidFileUploadResponseError.INSTANCE
            // Prefer the server's name, then the request's display name, then the raw file name.
            val displayName = response.fileName?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.displayName?.trim()?.takeIf { it.isNotEmpty() }
                ?: request.fileName
            // Size falls back from the response to the request and then to -1 when neither has
            // one; the log records only that the file id is present, not its value.
            val message = "Conversation file uploaded provider=${config.provider} fileIdPresent=true sizeBytes=" +
                "${response.sizeBytes ?: request.sizeBytes ?: -1L} mime=${response.mimeType ?: request.effectiveMimeType()}"
            AppLogger.info("Acme.Network", message, null)
            repository.diagnostics.record(
                LogCategory.NETWORK,
                "conversation_file_upload_success provider={} size_bytes={} mime_type={}",
                config.provider,
                response.sizeBytes ?: request.sizeBytes ?: -1L,
                response.mimeType ?: request.effectiveMimeType(),
            )
            // The attachment takes the request's declared mime type as fallback, not the effective
            // one used for logging, and may have a null size.
            return OutgoingFileAttachment(
                fileId,
                displayName,
                response.mimeType ?: request.mimeType,
                response.sizeBytes ?: request.sizeBytes,
                config.source,
            )
    }
}
