/*
 * Turns a tagged share input into ShareAttachments and stages the result on the share state, but
 * only if that state still carries this request's id. If the state has moved on or is empty, the
 * attachments are handed to ComposeHelper on the IO dispatcher and no imported event is logged.
 * Logging covers only the request id, error type and counts.
 */
package app.auth3

import app.chat.AttachmentIssue
import app.chat.Tagged
import app.chat.RejectedResult
import app.chat.ShareAttachments
import app.chat.TextContent
import app.chat.AttachmentsState
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Imports a received share into the staged share state. Failures while importing do not
 * propagate as an exception; they become a [AttachmentIssue.READ_FAILED] issue.
 */
internal class ShareImportJob(
    private val input: Tagged,
    private val importer: ShareIntentHandler,
    private val sessionId: String,
    private val requestId: String,
) {
    suspend operator fun invoke() {
        val attachments =
            try {
                // Uris are imported and the input's own issues are merged in. Text gives a
                // text-only result, a rejection carries its single issue, and any other input is
                // marked UNSUPPORTED.
                when (input) {
                    is AttachmentsState ->
                        importer.importer.importUris(
                            sources = input.uris,
                            ownerUserId = sessionId,
                        ).let { it.copy(issues = it.issues + input.issues) }
                    is TextContent -> ShareAttachments(emptyList(), emptyList(), emptySet<AttachmentIssue>(), input.value)
                    is RejectedResult ->
                        ShareAttachments(emptyList(), emptyList(), setOf(input.issue), "")
                    else -> ShareAttachments(emptyList(), emptyList(), setOf(AttachmentIssue.UNSUPPORTED), "")
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown before the general catch, so a cancelled import is
                // never staged as READ_FAILED.
                throw error
            } catch (error: Exception) {
                AppLogger.log(
                    "Alnevio.App",
                    "system_share event=import_failed request_id=$requestId " +
                        "error_type=${error.javaClass.simpleName}",
                )
                ShareAttachments(emptyList(), emptyList(), setOf(AttachmentIssue.READ_FAILED), "")
            }
        // Stage only onto the state this import was accepted for.
        val stateFlow = importer.stateHolder.state
        // Null means no share is staged, or the staged share belongs to a different request id.
        val current = stateFlow.value?.takeIf { it.id == requestId }
        if (current == null) {
            withContext(Dispatchers.IO) { ComposeHelper(payload = attachments)() }
            return
        }
        // copy keeps every other field of the staged share and replaces only its attachments.
        stateFlow.value = current.copy(attachments = attachments)

        // Counts only, no content.
        AppLogger.log(
            "Alnevio.App",
            "system_share event=imported request_id=$requestId " +
                "images=${attachments.images.size} " +
                "files=${attachments.files.size} " +
                "text_chars=${attachments.text.length} " +
                "issues=${attachments.issues.size}",
        )
    }
}
