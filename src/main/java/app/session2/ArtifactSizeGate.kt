/*
 * Reads an HTTP response body into memory under a byte limit taken from a memory snapshot. The
 * limit is checked through ConversationSupport.enforceArtifactSizeLimit first against the declared
 * length, then against the bytes actually read, and between the two checks the body streams into
 * an okio Buffer. Going over the limit clears the buffer, logs a blocked line, closes the response
 * and throws ArtifactTooLargeException; a passing read is logged before the bytes are returned.
 */
package app.session2

import app.session.ValueSupplier
import app.diagnostics.AppLogger
import app.feedback.PreferencesInitializer
import app.model.ArtifactSizeSource
import app.model.MemoryStats
import app.cytalio.support.AppHelpers
import app.voice.text.ToStringHelper
import com.alnevio.mobile.data.repositories.ConversationSupport
import kotlinx.coroutines.CoroutineScope
import okhttp3.Response
import okio.Buffer

class ArtifactSizeGate(
    private val response: Response
) {
    suspend operator fun invoke(target: CoroutineScope): ByteArray {
        val body = response.body
        // A missing body or an unknown Content-Length gives -1. That marks the source UNKNOWN and
        // passes null instead of a length to selectCacheStrategy.
        val length = body?.contentLength() ?: -1L
        val sizeSource = if (length >= 0L) {
            ArtifactSizeSource.CONTENT_LENGTH
        } else {
            ArtifactSizeSource.UNKNOWN
        }
        val snapshot = MemoryStats.current
        val maxBytes = AppHelpers.computeCacheBudget(snapshot)
        ConversationSupport.enforceArtifactSizeLimit(
            AppHelpers.selectCacheStrategy(if (length >= 0L) length else null, snapshot),
            response,
            length,
            maxBytes,
            snapshot,
            sizeSource,
            "declared",
            ValueSupplier(15)
        )
        // A null body yields an empty array only after the declared-size check has run.
        if (body == null) {
            return ByteArray(0)
        }
        val buffer = Buffer()
        // Read at most one byte past the limit so an oversized stream is detected
        body.source().use { source ->
            var observed = buffer.size
            // Each read asks for no more than the bytes left until maxBytes + 1. With maxBytes 100
            // and a 250-byte body the loop stops at 101 bytes, so the bytes value in the log and
            // the exception is at most maxBytes + 1, not the full body size.
            while (observed <= maxBytes) {
                if (source.read(buffer, maxBytes + 1L - observed) == -1L) {
                    break
                }
                observed = buffer.size
            }
        }
        val bytes = buffer.size
        if (bytes > maxBytes) {
            buffer.clear()
            // Heap figures in both log lines come from a fresh snapshot, while the limit stays the
            // one computed before reading.
            val currentSnapshot = MemoryStats.current
            val freeHeap = currentSnapshot.freeHeap()
            val maxHeap = currentSnapshot.maxHeap()
            val tooLarge = ToStringHelper.startBuilder("artifact_size_gate result=blocked_too_large bytes=", " declared=", bytes)
            tooLarge.append(length)
            tooLarge.append(" limit=").append(maxBytes).append(" free_heap=")
            tooLarge.append(freeHeap)
            tooLarge.append(" max_heap=").append(maxHeap).append(" source=")
            val message = tooLarge.append(sizeSource).append(" stage=stream").toString()
            AppLogger.info("Corvid.Network", message, null)
            response.close()
            throw ArtifactTooLargeException(bytes, maxBytes)
        }
        ConversationSupport.enforceArtifactSizeLimit(
            AppHelpers.selectCacheStrategy(bytes, snapshot),
            response,
            bytes,
            maxBytes,
            snapshot,
            sizeSource,
            "stream",
            PreferencesInitializer(15, buffer)
        )
        val currentSnapshot = MemoryStats.current
        val freeHeap = currentSnapshot.freeHeap()
        val maxHeap = currentSnapshot.maxHeap()
        val accepted = ToStringHelper.startBuilder("artifact_size_gate result=pass bytes=", " declared=", bytes)
        accepted.append(length)
        accepted.append(" limit=").append(maxBytes).append(" free_heap=")
        accepted.append(freeHeap)
        accepted.append(" max_heap=").append(maxHeap).append(" source=")
        val message = accepted.append(sizeSource).append(" stage=stream").toString()
        AppLogger.info("Corvid.Network", message, null)
        // Draining the whole buffer hands its bytes to the caller and leaves the buffer empty.
        return buffer.readByteArray(buffer.size)
    }
}
