/*
 * Parses the JSON body into a Map with Moshi from the ApiClient, wrapping a null result or any
 * unexpected exception in DecodingException. Cancellation and FeedbackApiError are caught ahead of
 * the generic clause, so they propagate unwrapped. Decodes lasting 16 ms or more are logged in the
 * finally block on both paths.
 */
package app.automation

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class DecodeMapRequest(
    private val converter: ApiClient,
    private val json: String,
) {
    fun decode(): Map<*, *> {
        val startedNs = System.nanoTime()
        try {
            // fromJson returns null for a JSON null body, and that is turned into an error instead
            // of a result.
            val decoded = converter.moshi.adapter(Map::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
            return decoded
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            val message = "Decoding failed error_type=" + e.javaClass.simpleName
            AppLogger.info("Nimbus.Network", message, null)
            throw DecodingException(e)
        } finally {
            // Whole milliseconds only: 16,000,000 ns or more triggers the log.
            val decodeMs = (System.nanoTime() - startedNs) / 1000000
            if (decodeMs >= 16) {
                val message = "api_json_decode dispatcher=default type=Map body_chars=" + json.length +
                    " decode_ms=" + decodeMs
                AppLogger.info("Nimbus.Perf", message, null)
            }
        }
    }
}
