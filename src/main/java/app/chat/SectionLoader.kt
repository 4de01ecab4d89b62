package app.chat

import android.content.Context
import kotlinx.coroutines.flow.filterNotNull
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.model.ConversationFileUploadRequest
import app.model.OutgoingFileAttachment
import app.model.RemoteEnvironment
import app.model.RemoteFilePreparationTarget
import app.session2.FileTooLargeError
import app.session2.FileUploadDisabledError
import app.cytalio.ColumnLists
import kotlinx.coroutines.flow.first

/**
 * Uploads one attachment draft to the current remote environment.
 */
internal class SectionLoader(
    private val allowCache: Boolean,
        private val repository: SessionController,
        private val context: Context,
        private val stateFlow: MutableState<RemoteFilePreparationTarget?>,
    ) {
    // chat A–K (session 34): the upload AttachmentPreparer's file drafts go through. Its first form stands in
    // SectionLoader_uncalled.kt over members no file holds; this one reads the account's upload call directly.
    /**
     * Uploads [draft] to the remote preparation target [stateFlow] holds now (null: the account's own storage), under
     * the controller's upload limits. Uploads turned off and files over the limit come back as their codes.
     */
    suspend fun upload(draft: ConversationFileDraft): OutgoingFileAttachment {
        return try {
            val request = ConversationFileUploadRequest(
                filename = draft.filename,
                contentProvider = object : app.model.InputStreamProvider {
                    override fun openStream() = context.contentResolver.openInputStream(draft.uri)
                        ?: throw java.io.IOException("Cannot open ${draft.filename}")
                },
                mimeType = draft.mimeType,
                displayName = draft.filename,
                sizeBytes = draft.sizeBytes,
                remoteTarget = stateFlow.value,
            )
            repository.accountApi.uploadFile(request, repository.fileUploadConfig)
        } catch (e: FileUploadDisabledError) {
            throw CodedException(AttachmentError.FILE_UPLOAD_UNAVAILABLE, e)
        } catch (e: FileTooLargeError) {
            throw CodedException(AttachmentError.FILE_TOO_LARGE, e)
        }
    }
}
