/*
 * Parses the json string into a Map through api.moshi. Cancellation and FeedbackApiError are
 * rethrown unchanged, a null result from Moshi raises DecodingException, and any other exception
 * is logged by class name and wrapped in DecodingException; slow parses are logged with the body
 * length.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

class JsonMapDecodeTask(
    private val api: ApiClient,
    private val json: String,
) {
    fun decode(): Map<*, *> {
        val decodeStartTimeNanos = System.nanoTime()
        return try {
            api.moshi.adapter(Map::class.java)
                .fromJson(json) ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type Map")
                )
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${e::class.java.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Timing covers the whole try, failed parses included; 20_500_000 ns elapsed gives
            // decode_ms=20, which reaches the 16 ms limit and is logged.
            val decodeMs = (System.nanoTime() - decodeStartTimeNanos) / 1_000_000
            if (decodeMs >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$decodeMs",
                    null,
                )
            }
        }
    }
}
