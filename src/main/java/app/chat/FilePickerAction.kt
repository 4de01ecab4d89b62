package app.chat

import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger

/**
 * Part chat (chatJ, session 39): the file button's scheduled launch, which ComposerFileClickHandler hands to
 * scheduleComposerLaunch (the file form of the photo button's PhotoLaunchAction): it marks the file request as pending
 * from now, opens the document picker, and on a failed launch clears that mark and tells the user.
 */
class FilePickerAction(
    private val attempt: Int,
    private val pendingFileRequest: MutableState<Int?>,
    private val fileStartedAt: MutableState<Long?>,
    private val openFlow: MutableState<String?>,
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val sessionController: SessionController,
    private val failureMessage: String,
) : () -> Unit {
    override fun invoke() {
        pendingFileRequest.value = attempt
        fileStartedAt.value = SystemClock.elapsedRealtime()
        AppLogger.logApp("composer_file_launch attempt=$attempt pendingAction=${openFlow.value ?: "none"}")
        runCatching {
            launcher.launch(arrayOf("*/*"))
        }.onSuccess {
            AppLogger.logApp("composer_file_launch_dispatched attempt=$attempt")
        }.onFailure { error ->
            pendingFileRequest.value = null
            fileStartedAt.value = null
            openFlow.clearIfEquals("file")
            AppLogger.warnApp("composer_file_launch_failed attempt=$attempt error_type=${error::class.java.simpleName}")
            sessionController.sendMessage(failureMessage)
        }
    }
}
