/*
 * Sends one optimistic user message for a thread. It checks the send gate, may open a telemetry
 * span, uploads any file attachments, posts the message and reconciles the returned receipt. A
 * failure or a closed gate removes the optimistic message and calls onFailure. onReconcile runs
 * only after a receipt arrives.
 */
package app.session3

import app.chat.ErrorMapper
import app.diagnostics.AppLogger
import app.model.ConversationThread
import app.model.OutgoingUserMessage
import app.session2.MessageIdContext
import app.session2.MessageMetricsTracker
import app.telemetry.SpanTracker
import app.telemetry.TechnicalAttributes
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class SendMessageAction(
    private val session: ChatTurnController,
    private val message: OutgoingUserMessage,
    private val onFailure: () -> Unit,
    private val request: ConversationThread,
    private val onReconcile: () -> Unit,
) {
    suspend fun run() {
        val sessionId = request.threadId
        val files = message.fileAttachments
        val sourceUuid = message.sourceUUID
        // The gate is checked before any state changes, so a blocked send returns without turning
        // streaming on.
        if (!session.canSendMessage()) {
            session.removeOptimisticMessage(message, "ssh_execution_blocked")
            onFailure()
            return
        }
        // A span is made only when telemetry is ready and the source UUID is not blank.
        // runCatching turns any construction error into null, and every later span call is
        // null-safe, so the send still goes ahead without telemetry.
        val sendSpan =
            runCatching {
                session.technicalTelemetry
                    .takeIf { it.isReady() && sourceUuid.isNotBlank() }
                    ?.let {
                        SpanTracker(
                            it,
                            "message_send",
                            sourceUuid,
                            sessionId,
                            MessageMetricsTracker(message, 0),
                        )
                    }
            }.getOrNull()
        // Streaming goes on here, and the finally block turns it off and calls isSendEnabled on
        // every exit after this point, including returns and cancellation.
        session.setStreaming(true)
        AppLogger.infoSend(
            "send post-start sid=$sessionId sourceUUID=$sourceUuid textLen=${message.trimmedText.length} imgCount=${message.images.size} fileCount=${files.size}",
        )
        try {
            // Uploads happen only when there are files and canSendMessages returns true for this
            // request. Otherwise the message is posted without uploading them.
            if (files.isNotEmpty() && session.canSendMessages.invoke(request) as Boolean) {
                session.repository.uploadAttachments(
                    threadId = sessionId,
                    attachments = files,
                    config = session.fileUploadConfig,
                )
            }

            // The gate is checked again after the upload, which can take time. If it is now
            // blocked, the span is failed with a 403 http_status attribute before the message is
            // removed.
            if (!session.canSendMessage()) {
                sendSpan?.fail("SSH_EXECUTION_BLOCKED") { (it as TechnicalAttributes).putLong(403L, "http_status") }
                session.removeOptimisticMessage(message, "ssh_execution_blocked")
                onFailure()
                return
            }

            // The post runs with a context carrying the source UUID. The SendCoroutine block
            // yields the receipt, whose eventID and sequenceNumber are logged below.
            val receipt = withContext(MessageIdContext(sourceUuid), SendCoroutine(session, request, message))

            sendSpan?.succeed { (it as TechnicalAttributes).putLong(200L, "http_status") }

            AppLogger.infoSend(
                "send receipt sid=$sessionId sourceUUID=$sourceUuid eventId=${receipt.eventID} seq=${receipt.sequenceNumber}",
            )
            // A reconcile failure is only logged. The message stays, and onReconcile is still
            // called because the send itself succeeded.
            try {
                session.attachmentErrorMapper.reconcile(sessionId, sourceUuid, receipt)
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Exception) {
                AppLogger.warnSend(cause, "send receipt-reconcile-failed sid=$sessionId seq=${receipt.sequenceNumber}")
            }
            onReconcile()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            sendSpan?.failWithError(cause)
            AppLogger.warnSend(cause, "send post-failed sid=$sessionId sourceUUID=$sourceUuid")
            session.showError(ErrorMapper.buildErrorDisplay(cause, session.stringProvider).message)
            session.removeOptimisticMessage(message, "send_failed")
            onFailure()
        } finally {
            session.setStreaming(false)
            session.isSendEnabled.invoke()
        }
    }
}
