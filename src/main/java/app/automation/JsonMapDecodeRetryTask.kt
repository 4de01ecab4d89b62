/*
 * Decodes a JSON string into an untyped Map with the client's Moshi instance.
 * CancellationException and FeedbackApiError pass through as they are, a null result from Moshi
 * raises DecodingException, and any other exception is logged and wrapped in one; decodes taking
 * 16 ms or more are logged.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

class JsonMapDecodeRetryTask(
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
            // Only the exception's class name is logged, never the JSON body.
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${e::class.java.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Runs on success and on failure; integer division turns 15.9 ms into 15, which is not
            // logged, while 16.0 ms is.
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
