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
}
