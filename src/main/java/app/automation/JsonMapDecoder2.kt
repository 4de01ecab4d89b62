/*
 * Parses a JSON string into a Map with the client's Moshi adapter and times the parse.
 * Cancellation and FeedbackApiError pass through unchanged. Other failures are logged by exception
 * class name only and rethrown wrapped in DecodingException. Parses taking 16 ms or more are
 * logged as a warning, whether they succeed or fail.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

class JsonMapDecoder2(
    val client: ApiClient,
    val json: String,
) {
    public fun decode(): Map<*, *>
    {
        val started: Long = System.nanoTime()
        try {
            val adapter = client.moshi.adapter(Map::class.java)
            @Suppress("UNCHECKED_CAST")
            return (adapter.fromJson(json) as? Map<*, *>)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (e: CancellationException) {
            // Rethrown as is, so that coroutine cancellation keeps propagating.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            val detail: String = "Decoding failed error_type=" + e.javaClass.simpleName
            AppLogger.info("Alnevio.Network", detail)
            throw DecodingException(e)
        } finally {
            // Report slow decodes only.
            val elapsedMs: Long = (System.nanoTime() - started) / 1_000_000
            if (elapsedMs >= 16L) {
                val detail =
                    "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$elapsedMs"
                AppLogger.warn("Alnevio.Perf", detail)
            }
        }
    }
}
