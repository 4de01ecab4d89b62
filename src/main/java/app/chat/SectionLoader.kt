/*
 * Turns an attachment draft into an uploaded attachment. Load picks a remote environment, converts
 * the draft into an upload request aimed at the current preparation target, uploads it and returns
 * the single result. Upload-disabled and too-large errors are rethrown as CodedException with the
 * matching AttachmentError code, and other failures pass through unchanged.
 */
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
import app.model.copyWithRemoteTarget
import kotlinx.coroutines.flow.first

internal class SectionLoader(
    private val allowCache: Boolean,
        private val repository: SessionController,
        private val context: Context,
        private val stateFlow: androidx.compose.runtime.State<RemoteFilePreparationTarget?>,
    ) {
    // The member prepareAttachment calls. Names read (names.tsv): toUploadRequest = toAttachment,
    // withRemoteTarget = copyWithRemoteTarget, upload = ChatTurnController.uploadFiles, j1 = single.
    suspend fun AttachmentDraft.load(): OutgoingFileAttachment {
        return try {
                // With allowCache false, the current environment is read at once, and !! throws if
                // there is none. Otherwise the call suspends until the SessionActions snapshot
                // flow emits a non-null value that IsCloudSourceCoroutine accepts, and the cast
                // fails if that value is not a RemoteEnvironment.
                val environment = if (!allowCache) {
                    repository.cacheMap.currentEnvironment()!!
                }
                else {
                    (snapshotFlow(SessionActions(
                        repository,
                        2
                    ))).filterNotNull().first(IsCloudSourceCoroutine(2, null) as suspend (Any) -> Boolean) as RemoteEnvironment
                }
                val request = toAttachment(context)
                val defaultSize = app.ui.ContentColors.defaultSize
                // StateFlow.value is read only at this point, so the target in effect at upload
                // time is used. The request goes up as a one-element list, and single() throws
                // unless exactly one attachment comes back.
                repository.connectionRepository
                    .uploadFiles(ColumnLists.of(request.copyWithRemoteTarget(stateFlow.value)), environment)
                    .single()
            } catch (e: FileUploadDisabledError) {
                throw CodedException(AttachmentError.FILE_UPLOAD_UNAVAILABLE, e)
            } catch (e: FileTooLargeError) {
                throw CodedException(AttachmentError.FILE_TOO_LARGE, e)
            }
    }
}
