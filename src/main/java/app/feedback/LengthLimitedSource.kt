/*
 * Wraps an Okio source so that reading fails with BodyLimitException once more than limit bytes
 * have passed. It checks coroutine cancellation before each read and wraps transport IOExceptions.
 */
package app.feedback

import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.ensureActive
import okio.Buffer
import okio.ForwardingSource
import okio.Source

internal class LengthLimitedSource(
    private val context: CoroutineContext,
    private val limit: Long,
    private val counter: Ref.LongRef,
    delegate: Source,
) : ForwardingSource(delegate) {
    override fun read(sink: Buffer, byteCount: Long): Long {
        context.ensureActive()
        // Example: with limit 100 and 98 already read, it asks for at most 3 bytes, and the
        // counter reaches 101 only if the body is too long.
        val read =
            try {
                // Reads at most one byte past the limit so an oversized body is detected.
                super.read(sink, minOf(byteCount, minOf(8192L, limit - counter.element + 1L)))
            } catch (error: IOException) {
                // A cancelled coroutine shows up as CancellationException rather than as the I/O
                // error.
                context.ensureActive()
                throw TransportException(error)
            }
        if (read > 0L) {
            counter.element += read
        }
        if (counter.element > limit) {
            throw BodyLimitException(counter.element, limit)
        }
        return read
    }
}
