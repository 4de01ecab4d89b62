/*
 * Decodes a JSON string into a Map with the client's Moshi adapter. A null result or any
 * unexpected exception becomes a DecodingException, and the decode time is reported when it is
 * slow.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

internal class JsonMapDecoder3(
    private val client: ApiClient,
    private val json: String,
) : suspend (CoroutineScope) -> Map<*, *> {
    override suspend fun invoke(scope: CoroutineScope): Map<*, *> {
        val startNanos = System.nanoTime()
        try {
            return client.moshi.adapter(Map::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (e: CancellationException) {
            // Cancellation and API errors are rethrown unchanged; only other failures are logged
            // by class name and wrapped.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("Lumen.Network", "Decoding failed error_type=" + e.javaClass.simpleName, null)
            throw DecodingException(e)
        } finally {
            // Nanoseconds divided by one million give whole milliseconds, and this runs whether
            // decoding succeeded or threw.
            val elapsedMs = (System.nanoTime() - startNanos) / 1000000
            // Only slow decodes are reported.
            if (elapsedMs >= 16L) {
                AppLogger.info(
                    "Lumen.Perf",
                    "api_json_decode dispatcher=default type=Map body_chars=" + json.length + " decode_ms=" + elapsedMs,
                    null,
                )
            }
        }
    }
}
