/*
 * Copies an image from downloader into uri on the IO dispatcher. On success it logs and shows
 * tempName; on failure it logs and shows finalName. The outer finally resets status in every case,
 * including cancellation.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.imageload.ImageSource
import app.imageload.StreamCopyToUri
import app.cytalio.support.AppHelpers
import app.feedback.UserMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class ImageSaveJob2(
    val context: Context,
    val downloader: ImageSource,
    val uri: Uri,
    val imageName: String,
    val tempName: String,
    val finalName: String,
    val status: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        try {
            try {
                val applicationContext = context.applicationContext
                withContext(Dispatchers.IO) { StreamCopyToUri(applicationContext, uri, downloader).copy() }
                AppLogger.log(LogLevel.INFO, "Alnevio.WebView", "$imageName: stage=image_download result=saved destination=document", null)
                UserMessages.show(context, tempName)
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                // Only the exception's simple class name is logged, not its message.
                AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", "$imageName: stage=image_download result=failed error_class=${exception::class.java.simpleName}", null)
                UserMessages.show(context, finalName)
            }
        } finally {
            AppHelpers.resetFlag(status)
        }
    }
}
