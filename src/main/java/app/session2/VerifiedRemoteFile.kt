/*
 * An OkHttp request body that streams an upload file in 64 KiB chunks, hashing each chunk as it is
 * written. The upload fails with an IOException if the coroutine context stops being active, or if
 * the file gives more bytes than expected. It also fails if the final size or the lowercase hex
 * SHA-256 differs from the expected values. The length is declared up front as expectedSize.
 */
package app.session2

import app.model.ConversationFileUploadRequest
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

internal class VerifiedRemoteFile(
    private val artifact: ConversationFileUploadRequest,
    private val expectedSize: Long,
    private val expectedSha256: String,
    private val job: CoroutineContext
) : RequestBody() {
    override fun contentLength(): Long = expectedSize
    override fun contentType() = artifact.resolveMimeType().toMediaType()
    /**
     * One-shot, because the provider's stream is read only once per write.
     */
    override fun isOneShot(): Boolean = true

    // Streams the file while checking it still has the expected size and SHA-256.
    override fun writeTo(sink: BufferedSink) {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(65536)
        val total = artifact.contentProvider.openStream().use { value ->
            var total = 0L
            while (true) {
                if (!job.isActive) throw IOException("REMOTE_FILE_CANCELLED")
                val read = value.read(buffer)
                if (read < 0) break
                total += read
                // Stops as soon as the file grows past the expected size, before the extra bytes
                // are written.
                if (total > expectedSize) throw IOException("REMOTE_FILE_CHANGED")
                digest.update(buffer, 0, read)
                sink.write(buffer, 0, read)
            }
            total
        }
        // A file that is too short is caught here. The digest is lowercase hex, so expectedSha256
        // must be lowercase to match, and any earlier chunks have already reached the sink.
        if (total != expectedSize || digest.digest().joinToString("") { "%02x".format(it) } != expectedSha256) {
            throw IOException("REMOTE_FILE_CHANGED")
        }
    }
}
