/*
 * Copies an image source to a document Uri on the IO dispatcher, optionally fires a download
 * callback, logs the result and shows a success or failure message. Failures other than
 * cancellation become a log line and the failure message, cancellation is rethrown, and the
 * loading flag is cleared on every exit path.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.feedback.UserMessages
import app.imageload.ImageSource
import app.imageload.StreamCopyToUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class ImageSaveResultCoroutine(
    val source: Context,
    val fileData: ImageSource,
    val saveUri: Uri,
    val sendDownload: (() -> Unit)?,
    val successKey: String,
    val failureKey: String,
    val loadingVisible: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            try {
                val applicationContext = source.applicationContext
                // The copy is given the application context, while the messages below keep using
                // source.
                withContext(Dispatchers.IO) { StreamCopyToUri(applicationContext, saveUri, fileData).copy() }
                // This runs only after the copy returns, and an exception from it lands in the
                // failure branch even though the file was already written.
                sendDownload?.invoke()
                val savedMessage = "image-save event=saved destination=document"
                // Prefix checks on the log message; their results are not used.
                if (!savedMessage.startsWith("technical_event ") && !savedMessage.startsWith("technical_telemetry ")) {
                    savedMessage.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLogger.logger.logWarn("Alnevio.App", savedMessage, null)
                UserMessages.show(source, successKey)
            } catch (e: CancellationException) {
                // Rethrown before the generic catch so that a cancelled job is not shown to the
                // user as a failed save.
                throw e
            } catch (e2: Exception) {
                // Only the exception's class name is logged, with no message or stack trace.
                AppLogger.warnCache(null, "image-save event=failed error_class=" + e2.javaClass.simpleName)
                UserMessages.show(source, failureKey)
            }
        } finally {
            loadingVisible.value = false
        }
    }
}
