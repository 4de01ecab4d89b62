/*
 * Decodes a JSON string into a Map through the client's Moshi adapter. It rethrows cancellation
 * and API errors and wraps other failures in DecodingException. It logs the decode time when the
 * decode is slow.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.FeedbackApiError
import app.feedback.DecodingException
import java.util.concurrent.CancellationException

private class DecodeMapJson(
    private val client: ApiClient,
    private val json: String,
) {
    suspend fun decode(): Any {
        val startedAt = System.nanoTime()
        try {
            // The raw Map class gives an untyped map; a null result, as for a JSON null body, is
            // turned into a failure.
            val adapter = client.moshi.adapter(Map::class.java)
            return adapter.fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (error: CancellationException) {
            // Cancellation and FeedbackApiError pass through unwrapped; only other failures become
            // DecodingException.
            throw error
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            // Only the exception class is logged, never the JSON body.
            AppLogger.info("Corvid.Network", "Decoding failed error_type=${error::class.java.simpleName}")
            throw DecodingException(error)
        } finally {
            // This runs after success and failure alike; with the 16 ms threshold, a 20 ms decode
            // is logged and a 15 ms one is not.
            val decodeMs = (System.nanoTime() - startedAt) / 1_000_000
            if (decodeMs >= 16) {
                AppLogger.info(
                    "Corvid.Perf",
                    "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$decodeMs",
                )
            }
        }
    }
}
