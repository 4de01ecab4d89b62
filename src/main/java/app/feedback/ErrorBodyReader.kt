/*
 * Reads an OkHttp response. A successful body goes to the caller's block through a byte-limited
 * source. Any other status ends in UnexpectedStatusException, which carries the error body text
 * when it could be read. Reading the error body is capped at 65536 bytes, and the outcome is
 * logged as a result tag.
 */
package app.feedback

import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.Response
import okio.BufferedSource
import okio.buffer
import app.diagnostics.AppLogger
import app.message.cache.AppContext
import app.message.cache.CacheContentionException
import app.message.cache.InsufficientMemoryException
import app.message.cache.MemoryLimits
import app.ui.DispatchFunction2
import app.util2.readStringWithLimit

internal class ErrorBodyReader<R>(
    private val response: Response,
    private val maxBytes: Long,
    private val block: suspend (BufferedSource) -> R,
) {
    suspend fun read(): R {
        // isSuccessful covers only 2xx codes.
        if (response.isSuccessful) {
            val context = currentCoroutineContext()
            val counter = Ref.LongRef()
            // The counter, shared with LengthLimitedSource, totals the bytes read; use closes the
            // source whether the block returns or throws.
            val source =
                (response.body ?: throw IOException("Missing response body"))
                    .source()
                    .let { LengthLimitedSource(context, maxBytes, counter, it).buffer() }
            return source.use { block(it) }
        }
        val code = response.code
        var bodyToken: String? = null
        // Stays "cancelled" when a CancellationException or an uncaught error escapes, so the
        // finally log still has a tag.
        var result = "cancelled"
        response.body?.let { errorBody ->
            val errorCharset = errorBody.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
            try {
                val text =
                    errorBody.source().readStringWithLimit(
                        65536L,
                        errorCharset,
                        DispatchFunction2(currentCoroutineContext(), 2, MemoryLimits(AppContext)),
                    )
                // A blank body yields a null token.
                bodyToken = text.takeUnless { it.isBlank() }
                result = "complete"
            } catch (ignored: BodyLimitException) {
                result = "too_large"
            } catch (ignored: InsufficientMemoryException) {
                result = "decode_limit"
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: IOException) {
                // If the job is no longer active the failure counts as cancellation, and
                // ensureActive then throws CancellationException instead of continuing.
                result = if (currentCoroutineContext()[Job]?.isActive == false) "cancelled" else "read_failed"
                currentCoroutineContext().ensureActive()
            } catch (ignored: CacheContentionException) {
                result = "memory_pressure"
            } finally {
                // Logs only the status and the result tag, never the body text.
                AppLogger.instance.infoState("http_error_envelope status=$code result=$result")
            }
        }
        // Reached for every non-success status; the token is null when the body was missing,
        // blank, unreadable or too large.
        throw UnexpectedStatusException(code, bodyToken)
    }
}

// What app.feedback.ConsumeSourceCoroutine (a block of ErrorBodyReader) reads, the scrambled
// BufferedSource.q(): the whole body as UTF-8 text (a guess: ApiService.sendRequest read it so inline). Kotlin declares
// no checked exception, so the Java frame can call it.
fun readBody(source: BufferedSource): String = source.readUtf8()
