/*
 * Streams an upload's content once in 64 KiB chunks, counting bytes and feeding them into a
 * SHA-256 digest. It returns the total byte count together with the lowercase hex digest. Reading
 * stops with an error once more than 10 MiB has been read.
 */
package app.session2

import app.model.ConversationFileUploadRequest
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

internal class StreamDigester(
    private val source: ConversationFileUploadRequest,
) {
    suspend fun digest(): Pair<Long, String> {
        val digest = MessageDigest.getInstance("SHA-256")
        var total = 0L
        val buffer = ByteArray(64 * 1024)
        source.contentProvider.openStream().use { input ->
            while (true) {
                // Checked before each chunk, so a cancelled coroutine stops reading and the stream
                // is closed by use.
                coroutineContext.ensureActive()
                val read = input.read(buffer)
                if (read < 0) break
                total += read
                // Inputs larger than 10 MiB are rejected.
                if (total > 10L * 1024 * 1024) throw FileTooLargeError.INSTANCE
                digest.update(buffer, 0, read)
            }
        }
        // An empty stream fails here with IllegalStateException.
        check(total > 0L)
        // Each byte becomes two hex characters, so the digest string is always 64 characters long.
        return Pair(total, digest.digest().joinToString("") { "%02x".format(it) })
    }
}
