/*
 * Consumes a pending system share once and then either opens it as a new cloud task draft or tells
 * the user why it cannot. invoke reads the request from shareState and claims the matching
 * attachment bundle from the ShareIntentHandler, clearing the handler's pending value so the same
 * bundle is not taken twice. Attachment issues become user-facing messages. A bundle with no text,
 * images or files is rejected. A session with the cloud available gets a draft plus navigation to
 * the detail route, and otherwise the bundle goes to an IO task and an unavailable message is
 * shown. Each of these three outcomes writes one system_share log line.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.auth3.ShareIntentHandler
import app.auth3.SystemShareRequest
import app.chat.AttachmentIssue
import app.chat.CandidatePolicy
import app.chat.ChatViewModel
import app.chat.ComposerDraft
import app.navigation.ItemMapper
import app.chat.NewTaskEntryIntent
import app.chat.NewTaskEntrySource
import app.chat.TaskProduct
import app.diagnostics.AppLogger
import app.model.AuthSession
import app.chat.ui.SessionRequest
import app.navigation.NavigationController
import app.navigation.RouteOptions
import app.navigation.Router
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Coroutine that handles a system share request.
 */
internal class SystemShareCoroutine(
    private val session: ShareIntentHandler?,
    private val navigation: NavigationController,
    private val sessionRequest: SessionRequest,
    private val unavailableMessage: String,
    private val uploadingState: MutableState<Boolean>?,
    private val sessionStore: AuthSession,
    private val state: ChatViewModel,
    private val router: Router,
    private val invalidContentMessage: String,
    private val shareState: MutableState<SystemShareRequest?>,
    private val readFailedMessage: String,
    private val imageTooLargeMessage: String,
    private val imageLimitMessage: String,
    private val fileLimitMessage: String,
    private val fallbackMessage: String,
    private val unsupportedMessage: String,
    private val textTooLongMessage: String,
) : suspend (CoroutineScope) -> Unit {

    private fun checkTelemetry(event: String) {
        if (!event.startsWith("technical_event ") &&
            !event.startsWith("technical_telemetry ") &&
            !event.startsWith("telemetry stage=debug_upload_blocked ")
        ) {
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        // invoke returns silently when there is no request, when the request carries no
        // attachments, or when no share handler is present.
        val snapshot = shareState.value ?: return
        if (snapshot.attachments == null) {
            return
        }
        val requestId = snapshot.id
        val sessionHandle = session ?: return
        val pendingRequest = sessionHandle.shareState
        val currentPending = pendingRequest.value
        // The bundle is taken only when the handler's pending request has the same id and has
        // attachments, and only then is the handler's pending value cleared. Otherwise invoke
        // returns and leaves the pending value untouched.
        val bundle = (
            if (currentPending != null && currentPending.id == requestId) {
                val candidate = currentPending.attachments
                if (candidate != null) {
                    pendingRequest.value = null
                    candidate
                } else {
                    null
                }
            } else {
                null
            }
            ) ?: return

        @Suppress("UNCHECKED_CAST") val reasons = bundle.issues as Set<AttachmentIssue>
        // Each issue maps to one caller-supplied message. distinct drops repeats, so issues given
        // the same text are shown once.
        val messages = reasons.map { reason ->
            when (reason) {
                AttachmentIssue.READ_FAILED -> readFailedMessage
                AttachmentIssue.IMAGE_TOO_LARGE -> imageTooLargeMessage
                AttachmentIssue.IMAGE_LIMIT -> imageLimitMessage
                AttachmentIssue.FILE_LIMIT -> fileLimitMessage
                AttachmentIssue.EMPTY -> fallbackMessage
                AttachmentIssue.UNSUPPORTED -> unsupportedMessage
                AttachmentIssue.TEXT_TOO_LONG -> textTooLongMessage
                AttachmentIssue.INVALID_CONTENT -> invalidContentMessage
            }
        }.distinct()

        // Blank text counts as no text, so a whitespace-only share with no images or files is
        // rejected here.
        if (bundle.text.isBlank() && bundle.images.isEmpty() && bundle.files.isEmpty()) {
            val joined = messages.joinToString("\n")
            // With no issues the joined text is empty and fallbackMessage is shown instead. With
            // two issues, such as READ_FAILED and IMAGE_LIMIT, their two messages appear on
            // separate lines.
            val visible = if (joined.length != 0) joined else fallbackMessage
            navigation.show(visible)
            val log = "system_share event=rejected request_id=" + requestId +
                " reason=no_valid_content issues=" + reasons
            checkTelemetry(log)
            AppLogger.logApp("Alnevio.App", log, null)
            return
        }

        if (sessionRequest.current().cloudAvailable) {
            // Issue messages are still shown here even though the share goes ahead with whatever
            // content remained.
            if (!messages.isEmpty()) {
                navigation.show(messages.joinToString("\n"))
            }
            val entryIntent = NewTaskEntryIntent(
                requestId,
                NewTaskEntrySource.SYSTEM_SHARE,
                TaskProduct.CLOUD,
                emptyList(),
                CandidatePolicy.ALL_MATCHING_PRODUCT,
                false,
                null,
            )
            // uploadingState is cleared before the suspension below. A null holder is skipped.
            uploadingState?.value = false
            // This suspends until userFlow emits once, and the value is discarded. first() throws
            // if the flow completes without emitting.
            sessionStore.userFlow.first()

            val entryId = entryIntent.id
            // Each require throws IllegalArgumentException on failure. The last check means an
            // entry already stored under this id aborts the share before the draft is written.
            require(entryIntent.source == NewTaskEntrySource.SYSTEM_SHARE)
            require(entryIntent.product == TaskProduct.CLOUD)
            require(!state.entries.value.containsKey(entryId))
            state.putDraft(ComposerDraft(bundle.text, bundle.images, bundle.files, entryIntent))
            ItemMapper.consume(state.select(entryId))
            val routeArgs = ItemMapper.routeArgs(entryIntent)
            val route = RouteOptions("detail", null, routeArgs, workspaceId = "home")
            val result = router.navigate(route)
            // If navigation fails, the draft just stored is removed again and the invalid-content
            // message is shown. The log records ok either way.
            if (!result.ok) {
                state.remove(entryId)
                navigation.show(invalidContentMessage)
            }
            val log = "system_share event=landing request_id=" + snapshot.id + " ok=" + result.ok
            checkTelemetry(log)
            AppLogger.logApp("Alnevio.App", log, null)
            return
        }

        // The IO task runs on Dispatchers.IO, and invoke waits for it to finish before showing the
        // unavailable message.
        withContext(Dispatchers.IO, ShareAttachmentsIoTask(bundle))
        navigation.show(unavailableMessage)
        val log = "system_share event=rejected request_id=" + snapshot.id + " reason=cloud_unavailable"
        checkTelemetry(log)
        AppLogger.logApp("Alnevio.App", log, null)
    }
}
