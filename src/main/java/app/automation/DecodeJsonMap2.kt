/*
 * Decodes a JSON string into a Map with the client's Moshi. A null result or an unexpected error
 * becomes a DecodingException, while cancellation and API errors pass through unchanged. Any
 * decode taking 16 ms or longer is logged as a performance record.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

class DecodeJsonMap2(
    private val client: ApiClient,
    private val json: String,
) {
    fun decode(): Any? {
        val started = System.nanoTime()
        return try {
            val adapter = client.moshi.adapter(Map::class.java)
            adapter.fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.warn("Alnevio.Network", "Decoding failed error_type=${e::class.java.simpleName}")
            throw DecodingException(e)
        } finally {
            // Dividing nanoseconds by 1,000,000 truncates to whole milliseconds, so 15,999,999 ns
            // counts as 15 ms and is not logged.
            val elapsed = (System.nanoTime() - started) / 1_000_000L
            if (elapsed >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$elapsed",
                )
            }
        }
    }
}
