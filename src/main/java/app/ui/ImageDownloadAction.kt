/*
 * Runs a single image download and reacts to the result type. A start line is logged that records
 * whether the source is a data URL or remote, and then AnalyticsTracker.downloadImage produces one
 * of three outcomes. A gallery save shows fileName, a browser fallback opens the URL with a view
 * intent, and a document fallback stores the source in resultState and launches a create-document
 * intent through saveLauncher. Failures other than cancellation clear resultState and show
 * failureMessage. The job flag is reset only when resultState ends up null.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.download.AnalyticsTracker
import app.imageload.BrowserFallback
import app.imageload.DataUrl
import app.imageload.DocumentFallback
import app.imageload.ImageSource
import app.imageload.PlanFetchState
import app.imageload.SavedToGallery
import app.cytalio.support.AppHelpers
import kotlinx.coroutines.Job
import app.feedback.UserMessages
import java.util.concurrent.CancellationException
import androidx.activity.result.ActivityResultLauncher

class ImageDownloadAction(
    val tag: String,
    val source: PlanFetchState,
    val context: Context,
    val fileName: String,
    val saveLauncher: ActivityResultLauncher<Any?>,
    val failureMessage: String,
    val resultState: MutableState<ImageSource?>,
    val job: MutableState<Job?>
) {
    suspend fun run() {
        try {
            try {
                AppLogger.log(LogLevel.INFO, "Acme.WebView", "${tag}: stage=image_download result=start source=${if (source is DataUrl) "data" else "remote"}", null)
                // The application context is passed so the download does not hold the caller's
                // context.
                when (val result = AnalyticsTracker.downloadImage(context.applicationContext, source)) {
                    is SavedToGallery -> {
                        AppLogger.log(LogLevel.INFO, "Acme.WebView", "${tag}: stage=image_download result=saved destination=gallery", null)
                        UserMessages.show(context, fileName)
                    }
                    is BrowserFallback -> {
                        // If no activity can handle the view intent, the exception is caught below
                        // and reported as a failure; the log line after it runs only on success.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.url)))
                        AppLogger.log(LogLevel.INFO, "Acme.WebView", "${tag}: stage=image_download result=browser_opened", null)
                    }
                    is DocumentFallback -> {
                        // The source is stored before launching, so resultState is non-null when
                        // the finally block runs and the flag reset is skipped while the document
                        // save is still pending; if launch throws, the catch clears it again.
                        resultState.value = result.source
                        saveLauncher.launch(
                            Intent(Intent.ACTION_CREATE_DOCUMENT)
                                .addCategory(Intent.CATEGORY_OPENABLE)
                                .setType(result.source.mimeType)
                                .putExtra(Intent.EXTRA_TITLE, result.source.filename)
                        )
                    }
                }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown instead of being reported as a failure, so the
                // coroutine cancels normally; the finally block still runs.
                throw ce
            } catch (e: Exception) {
                resultState.value = null
                AppLogger.log(LogLevel.ERROR, "Acme.WebView", "${tag}: stage=image_download result=failed error_class=${e::class.java.simpleName}", null)
                UserMessages.show(context, failureMessage)
            }
        } finally {
            // After a document fallback this is non-null, so the reset is skipped; after a failure
            // it is null, so the reset runs. For the gallery and browser branches, the outcome
            // depends on whatever resultState held before.
            if (resultState.value == null) {
                AppHelpers.resetFlag(job)
            }
        }
    }
}
