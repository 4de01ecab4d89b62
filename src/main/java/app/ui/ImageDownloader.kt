/*
 * Turns a download callback of URL, MIME type and content length into at most one running image
 * download. Each request is first checked and given an Accept or Reject verdict. Rejected
 * requests, and requests that arrive while a job is active, are logged and dropped. An accepted
 * request launches an ImageDownloadAction on the main dispatcher. The shared downloadInProgress
 * state holds the active Job. It is set here and also handed to the action, so it works as a
 * single-slot busy flag.
 */
package app.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.imageload.DataUrl
import app.imageload.Accept
import app.imageload.ImageRequestVerdict
import app.imageload.ImageSource
import app.imageload.Reject
import app.imageload.RemoteUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableState
import java.util.Locale

/**
 * Implements the (String?, String?, Long) -> Unit function type, so an instance can be passed
 * directly wherever such a download callback is expected.
 */
internal class ImageDownloader(
    private val logPrefix: String,
    private val scope: CoroutineScope,
    private val downloadInProgress: MutableState<Job?>,
    private val context: Context,
    private val fileName: String,
    private val saveLauncher: ActivityResultLauncher<Any?>,
    private val failureMessage: String,
    private val resultState: MutableState<ImageSource?>,
) : (String?, String?, Long) -> Unit {

    override operator fun invoke(
        url: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // Validation runs before the busy check, so a bad request is logged as rejected even while
        // another download is running.
        val verdict = evaluateImageRequest(url, mimeType, contentLength)

        if (verdict is Reject) {
            AppLogger.log(LogLevel.INFO, MODULE, "$logPrefix: stage=image_download result=rejected reason=${verdict.reason}", null)
            return
        }
        // A non-null Job means the slot is taken. New requests are dropped, not queued, until
        // something resets the state to null.
        if (downloadInProgress.value != null) {
            AppLogger.log(LogLevel.INFO, MODULE, "$logPrefix: stage=image_download result=dropped reason=busy", null)
            return
        }

        // launch returns its Job at once, and the Job is stored before the coroutine body runs. A
        // second call arriving in between therefore already sees the slot as busy.
        downloadInProgress.value = scope.launch(Dispatchers.Main) {
            ImageDownloadAction(
                tag = logPrefix,
                source = (verdict as Accept).request,
                context = context,
                fileName = fileName,
                saveLauncher = saveLauncher,
                failureMessage = failureMessage,
                resultState = resultState,
                job = downloadInProgress,
            ).run()
        }
    }

    // Accepts base64 image data URLs and http(s) image URLs within the size limits.
    private fun evaluateImageRequest(
        url: String?,
        mimeType: String?,
        contentLength: Long,
    ): ImageRequestVerdict {
        if (url.isNullOrEmpty()) return Reject("missing_url")
        if (url.startsWith("data:", ignoreCase = true)) {
            // The limit counts characters of the whole URL, header included, before any parsing.
            // 29,360,128 base64 characters decode to at most about 22,020,096 bytes (3/4 of that).
            if (url.length > MAX_DATA_URL_LENGTH) return Reject("data_url_too_large")
            val commaIndex = url.indexOf(',')
            if (commaIndex < 0) return Reject("malformed_data_url")
            // Index 5 skips the "data:" prefix. For "data:image/png;base64,AAAA" the parts are
            // ["image/png", "base64"]. An empty header gives a mime of "", which fails the image
            // check.
            val headerParts = url.substring(5, commaIndex).split(';')
            val mime = headerParts[0].lowercase(Locale.ROOT)
            if (!mime.startsWith("image/")) return Reject("non_image_mime")
            // The base64 marker is accepted in any parameter position after the MIME type, in any
            // letter case.
            if (headerParts.drop(1).none { it.equals("base64", ignoreCase = true) }) {
                return Reject("not_base64")
            }
            val payload = url.substring(commaIndex + 1)
            if (payload.isEmpty()) return Reject("empty_payload")
            return Accept(DataUrl(mime, payload))
        }
        // With no ':' in the URL, the fallback "" is used as the scheme, so the URL is rejected as
        // unsupported.
        val scheme = url.substringBefore(':', "").lowercase(Locale.ROOT)
        if (scheme != "http" && scheme != "https") return Reject("unsupported_scheme")
        // A null MIME type becomes "", so the request is rejected as non_image_mime.
        val mime = mimeType?.lowercase(Locale.ROOT) ?: ""
        if (!mime.startsWith("image/")) return Reject("non_image_mime")
        // Only an upper bound is enforced, so a zero or negative length such as -1 passes this
        // check.
        if (contentLength > MAX_REMOTE_BYTES) return Reject("remote_too_large")
        return Accept(RemoteUrl(url, mime))
    }

    private companion object {
        const val MODULE = "Acme.WebView"

        // 28 MiB
        const val MAX_DATA_URL_LENGTH = 29_360_128

        // 100 MiB
        const val MAX_REMOTE_BYTES = 104_857_600L
    }
}
