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

// The loader's one member, which no file calls (no file builds the loader or the preparer that holds it, and the
// function that would hand it on exists nowhere); moved here line for line.
object SectionLoaderUncalled {
    suspend operator fun AttachmentDraft.load(): OutgoingFileAttachment {
        return try {
                // Without cache, the environment is read directly. With cache, it is taken from a
                // snapshot flow of session state.
                val environment = if (!allowCache) {
                    repository.cacheMap.currentEnvironment()
                }
                else {
                    (snapshotFlow(SessionActions(
                        repository,
                        2
                    ))).filterNotNull().first(IsCloudSourceCoroutine(2, null)) as RemoteEnvironment
                }
                val request = toUploadRequest(context)
                val defaultSize = AttachmentStateChecker.defaultSize
                // The upload targets whatever remote preparation target stateFlow holds at this
                // moment, possibly null.
                repository.connectionRepository
                    .upload(ColumnLists.of(ConversationFileUploadRequest.withRemoteTarget(request, stateFlow.value)), environment)
                    .j1()
            } catch (e: FileUploadDisabledError) {
                throw CodedException(AttachmentError.FILE_UPLOAD_UNAVAILABLE, e)
            } catch (e: FileTooLargeError) {
                throw CodedException(AttachmentError.FILE_TOO_LARGE, e)
            }
    }
}
