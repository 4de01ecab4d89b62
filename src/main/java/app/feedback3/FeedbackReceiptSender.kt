/*
 * Exports the given crash attempts through the sender's client, then publishes COMPLETE or FAILED
 * for the attempt's folder name to the sender's status; cancellation propagates without publishing
 * anything.
 */
package app.feedback3

import android.content.Context
import java.io.File
import java.util.concurrent.CancellationException

internal class FeedbackReceiptSender(
    private val sender: FeedbackSender,
    private val context: Context,
    private val attempts: List<StartupCrash>,
    private val attempt: StartupAttempt
) {
    suspend fun invokeSuspend() {
        val status = try {
            sender.client.exportItems(context, attempts, attempt.folderName)
            // A failed receipt write is swallowed, so an export that finished still counts as
            // COMPLETE.
            runCatching { File(attempt.folder, "feedback_receipt").writeText("sent") }
            UploadStatus.COMPLETE
        } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            UploadStatus.FAILED
        }
        sender.status.value = UploadProgress(attempt.folderName, status)
    }
}
