/*
 * Downloads one artifact into a destination file, trying at most twice, and calls the refresh hook
 * before reading the artifact, after checking its URL and after each download. Each attempt reads
 * the artifact from urlSource and requires state "available" and an https URL. It then downloads
 * through the client with a size limit and checks the file length against the declared size. On
 * success it passes the artifact to the reporter and returns its content type. Any failure deletes
 * the destination and is rethrown.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ArtifactClient
import app.feedback.DownloadStatusException
import app.feedback.InvalidResponseException
import app.feedback.UnexpectedStatusException
import com.alnevio.mobile.features.qbot.QbotArtifact
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.util.concurrent.CancellationException

internal class ArtifactDownloader(
    private val destination: File,
    private val refreshUrl: suspend () -> Unit,
    private val urlSource: suspend () -> QbotArtifact,
    private val client: ArtifactClient,
    private val reporter: suspend (QbotArtifact) -> Unit
) {
    /**
     * Returns artifact.contentType on success. A 401 or 403 on attempt 0 deletes the partial file
     * and loops again. Any other status, or any auth failure on attempt 1, is rethrown as
     * UnexpectedStatusException with the same code.
     */
    suspend fun download(): Any? {
        var attempt = 0
        try {
            while (attempt < 2) {
                refreshUrl()
                val artifact = urlSource()
                if (artifact.state != "available") {
                    throw UnexpectedStatusException(404)
                }
                val url = artifact.url ?: throw InvalidResponseException.INVALID_RESPONSE
                val meta = url.toHttpUrlOrNull()
                // Only plain https URLs without embedded credentials are accepted.
                if (meta == null || !meta.isHttps || meta.username.isNotEmpty() || meta.password.isNotEmpty()) {
                    throw InvalidResponseException.INVALID_RESPONSE
                }
                refreshUrl()
                val expectedBytes = artifact.size
                // The limit is the declared size, but a size of 0 or less still gives a limit of
                // 1.
                val maxBytes = Math.max(1L, expectedBytes)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_artifacts event=download_start attempt=" + attempt + " isolated=true", null)
                try {
                    client.downloadToFile(meta.toString(), destination, maxBytes, expectedBytes)
                    refreshUrl()
                    // Rejects a file whose length differs from the declared size, even if the
                    // client returned normally.
                    if (destination.length() != artifact.size) {
                        throw InvalidResponseException.INVALID_RESPONSE
                    }
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_artifacts event=download_ready bytes=" + destination.length(), null)
                    reporter(artifact)
                    return artifact.contentType
                } catch (e: DownloadStatusException) {
                    // An auth failure on the first attempt gets one retry with a fresh URL.
                    if (attempt == 0 && e.statusCode in listOf(401, 403)) {
                        destination.delete()
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_artifacts event=download_url_refresh", null)
                        attempt++
                    } else {
                        throw UnexpectedStatusException(e.statusCode)
                    }
                }
            }
            throw InvalidResponseException.INVALID_RESPONSE
        } catch (e: Exception) {
            destination.delete()
            // Cancellation still deletes the file and propagates, but is not logged as a failure.
            if (e !is CancellationException) {
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_artifacts event=download_failed category=" + (e::class.java.simpleName), null)
            }
            throw e
        }
    }
}
