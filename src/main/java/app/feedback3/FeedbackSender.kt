package app.feedback3

import app.bot.BotUtils
import app.chat.FileExportCoroutine
import app.update.ValueSupplier
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.CoroutineScope

class FeedbackSender internal constructor(
    internal val scope: CoroutineScope,
    internal val client: FileExportCoroutine
) {
    companion object {
        val lazyDefault = BotUtils.createSynchronizedLazy(ValueSupplier(3))
    }

    /**
     * Holds only the latest progress; a later request replaces an earlier one's status.
     */
    val status = MutableStateFlow<UploadProgress?>(null)
    internal val statusFlow = status.asStateFlow()
    var lastRequestId: String? = null

    fun isSending() = status.value?.status == UploadStatus.SENDING

    /** Whether a report is being sent, as AccountCheckStep sets the recovery screen's buttons from it (a guess). */
    fun state() = isSending()

    /**
     * The receipt file survives restarts; the in-memory COMPLETE status covers a receipt write
     * that failed.
     */
    fun isSent(attempt: StartupAttempt) = File(attempt.folder, "feedback_receipt").isFile ||
        status.value == UploadProgress(attempt.folderName, UploadStatus.COMPLETE)

    /** Uploads the crash report of [attempt] with its [crashes] and records the outcome (FeedbackReceiptSender). */
    internal suspend fun sendReport(context: android.content.Context, crashes: List<StartupCrash>, attempt: StartupAttempt) =
        FeedbackReceiptSender(this, context, crashes, attempt).invokeSuspend()

    /**
     * The recovery screen's reset (its texts: startup_recovery reset, reset_confirm_message, reset_failed): asks the system
     * to clear the app's data, which ends the process once done. False when the system refuses; the screen then shows
     * reset_failed and opens the app's settings page, where the data can be cleared by hand.
     */
    fun settingsGranted(activity: android.app.Activity): Boolean =
        (activity.getSystemService(android.content.Context.ACTIVITY_SERVICE) as android.app.ActivityManager)
            .clearApplicationUserData()
}
