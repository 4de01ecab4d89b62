/*
 * Copies an HTTP response body into the destination file in 64 KiB chunks. Bodies over 268,435,456
 * bytes are rejected twice: by the declared length before reading, and by the running count while
 * reading. The count read must match any declared length. When a Content-MD5 header exists, an MD5
 * digest fed by each chunk must match it in Base64. Any failure deletes the file and rethrows;
 * success returns a PartialDownload holding the file, media type and header checksum.
 */
package app.session2

import app.cache2.CacheIoException
import app.diagnostics.AppLogger
import app.feedback.HttpErrorException
import app.model.DownloadError
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.Response

// Streams a response body into a local file, enforcing the cache size limit
// and verifying the optional Content-MD5 header.
class ArtifactDownloader(
    private val response: Response,
    private val destination: File
) {
    suspend operator fun invoke(session: CoroutineScope): PartialDownload {
        val body = response.body ?: throw HttpErrorException(response.code)
        val expected = body.contentLength()
        // The header value wins over the body's media type. Parameters are cut, so "text/plain;
        // charset=utf-8" yields "text/plain", and a blank result becomes null.
        val contentType = response.header("Content-Type")?.substringBefore(';')?.trim()?.ifEmpty { null }
            ?: body.contentType()?.toString()?.substringBefore(';')?.trim()?.ifEmpty { null }
        val md5 = response.header("Content-MD5")?.trim()?.trim('"')?.ifEmpty { null }
        // An unknown length (-1) passes this check. The response is closed here by hand because
        // the use block below is never reached.
        if (expected > 268_435_456L) {
            destination.delete()
            AppLogger.info("Alnevio.Network", "artifact_stream_download event=blocked reason=too_large bytes=$expected", null)
            response.close()
            throw CacheIoException(DownloadError.TooLarge, "Artifact exceeds mobile cache limit")
        }
        val digest = md5?.let { MessageDigest.getInstance("MD5") }
        AppLogger.info("Alnevio.Network", "artifact_stream_download event=start bytes=$expected", null)
        try {
            val received = response.use {
                body.source().inputStream().use { input ->
                    destination.outputStream().buffered().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        var total = 0L
                        while (true) {
                            // Cancellation is checked around each blocking read, so a cancelled
                            // session stops between chunks and the catch removes the partial file.
                            currentCoroutineContext().ensureActive()
                            val read = input.read(buffer)
                            if (read == -1) break
                            currentCoroutineContext().ensureActive()
                            total += read
                            if (total > 268_435_456L) throw CacheIoException(DownloadError.TooLarge, "Artifact exceeds mobile cache limit")
                            output.write(buffer, 0, read)
                            digest?.update(buffer, 0, read)
                        }
                        output.flush()
                        total
                    }
                }
            }
            // This check is skipped when the length was undeclared (-1).
            if (expected >= 0 && received != expected) throw CacheIoException(DownloadError.ChecksumMismatch, "Artifact length mismatch")
            md5?.let {
                // digest exists exactly when md5 does, so the non-null assertion holds.
                val actual = Base64.getEncoder().encodeToString(digest!!.digest())
                if (actual != it) throw CacheIoException(DownloadError.ChecksumMismatch, "Artifact checksum mismatch")
            }
            AppLogger.info("Alnevio.Network", "artifact_stream_download event=done bytes=$received checksum=${md5 != null}", null)
            return PartialDownload(destination, contentType ?: "application/octet-stream", md5)
        } catch (error: Throwable) {
            destination.delete()
            AppLogger.info("Alnevio.Network", "artifact_stream_download event=failed error_type=" + error::class.java.simpleName, null)
            throw error
        }
    }
}
