/*
 * Decodes a JSON string into T with a Moshi adapter. A null result or an unexpected exception
 * becomes a DecodingException, while cancellation and FeedbackApiError pass through unchanged.
 * Decodes that take 16 ms or more are logged.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.squareup.moshi.Moshi
import java.util.concurrent.CancellationException

internal inline fun <reified T : Any> Moshi.decodeApiJson(json: String): T {
    val startTimeNanos = System.nanoTime()
    return try {
        adapter(T::class.java).fromJson(json) ?: throw DecodingException(
            IllegalStateException("Moshi returned null for type ${T::class.simpleName}")
        )
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not wrapped as a decoding failure.
        throw e
    } catch (e: FeedbackApiError) {
        throw e
    } catch (e: Exception) {
        AppLogger.info("Acme.Network", "Decoding failed error_type=${e::class.java.simpleName}")
        throw DecodingException(e)
    } finally {
        // Runs on success and failure alike; for example, a decode taking 20 ms is logged, while
        // one taking 15 ms is not.
        val elapsedMs = (System.nanoTime() - startTimeNanos) / 1_000_000
        if (elapsedMs >= 16) {
            AppLogger.info(
                "Acme.Perf",
                "api_json_decode dispatcher=default type=${T::class.simpleName} body_chars=${json.length} decode_ms=$elapsedMs"
            )
        }
    }
}
