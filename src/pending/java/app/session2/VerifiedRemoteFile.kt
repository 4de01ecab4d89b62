package app.session2

import app.bot.BotUtils
import app.executor.MediaTypeParser
import app.model.ConversationFileUploadRequest
import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.isActive

internal class VerifiedRemoteFile(
    private val artifact: ConversationFileUploadRequest,
    private val expectedSize: Long,
    private val expectedSha256: String,
    private val job: CoroutineContext
) : BotUtils() {
    /**
     * The expected byte count is reported through this override.
     */
    override fun getTimeoutMillis(): Long = expectedSize
    override fun getBackend() = MediaTypeParser.toMediaType(artifact.resolveMimeType())
    override fun isSessionEvent(): Boolean = true

    // Streams the file while checking it still has the expected size and SHA-256.
    override fun accept(sink: ProgressSink) {
        val digest = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(65536)
        // The stream is closed by use even when a check throws.
        val total = artifact.contentProvider.open().use { value ->
            var total = 0L
            while (true) {
                // Cancellation is checked before every read, at most 65536 bytes apart.
                if (!job.isActive) throw IOException("REMOTE_FILE_CANCELLED")
                val read = value.read(buffer)
                if (read < 0) break
                total += read
                // Fails as soon as the size is exceeded rather than reading the whole larger file.
                if (total > expectedSize) throw IOException("REMOTE_FILE_CHANGED")
                digest.update(buffer, 0, read)
                // Chunks reach the sink before the final hash check, so a sink can receive data
                // from a file that is later rejected.
                sink.onChunk(read, buffer)
            }
            total
        }
        // Compared as lowercase hex, so expectedSha256 must be lowercase to match.
        if (total != expectedSize || digest.digest().joinToString("") { "%02x".format(it) } != expectedSha256) {
            throw IOException("REMOTE_FILE_CHANGED")
        }
    }
}
