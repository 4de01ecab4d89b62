package app.chat

import androidx.compose.runtime.MutableState
import app.cytalio.ColumnLists
import java.util.concurrent.CancellationException

internal class SubmitAttachmentsSuspend(
    private val uploader: RepositoryHost,
    private val attachment: IntentCatalog,
    private val owner: ConversationViewModel,
    private val authErrorMessage: String,
    private val genericErrorMessage: String,
    private val isLocal: Boolean,
    private val onSuccess: (String) -> Unit,
    private val uploadResult: HorizontalCarouselUiState,
    private val targetId: String,
    private val stateHolder: MutableState<Boolean>,
    private val stateHolderAlt: MutableState<Boolean>,
) {
    /**
     * Uploads the attachment and passes the result to UserActionHandler, which updates both state
     * holders.
     */
    suspend fun run() {
        try {
            val audioBytes = ColumnLists.itemsOf(attachment.item)
            val uploadLocal = WidgetFactoryTransform(14)
            val handleResult = UserActionHandler(
                attachment = attachment,
                isLocal = isLocal,
                onSuccess = onSuccess,
                uploadResult = uploadResult,
                owner = owner,
                targetId = targetId,
                stateHolder = stateHolder,
                stateHolderAlt = stateHolderAlt,
            )
            uploader.upload(attachment, audioBytes, "en", false, uploadLocal, handleResult)
        } catch (cause: CancellationException) {
            throw cause
        } catch (error: Exception) {
            // CancelledException gets the auth message. Any other failure gets the generic one.
            owner.sendMessage(
                message =
                    when (error) {
                        is CancelledException -> authErrorMessage
                        else -> genericErrorMessage
                    },
            )
        }
    }
}
