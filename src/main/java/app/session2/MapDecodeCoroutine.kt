/*
 * Decodes a JSON body into an untyped Map with the ApiClient's Moshi on the Default dispatcher. A
 * null result, or any failure other than cancellation or FeedbackApiError, surfaces as
 * DecodingException. Decodes taking 16 ms or more are logged with body length and duration.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun decodeMap(apiClient: ApiClient, body: String): Map<*, *> = withContext(Dispatchers.Default) {
    val startNanos = System.nanoTime()
    try {
        val adapter = apiClient.moshi.adapter(Map::class.java)
        adapter.fromJson(body) ?: throw DecodingException(
            IllegalStateException("Moshi returned null for type Map")
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: FeedbackApiError) {
        throw e
    } catch (e: Exception) {
        AppLogger.warn("Sampleco.Network", "Decoding failed error_type=${e::class.java.simpleName}", null)
        throw DecodingException(e)
    } finally {
        // Duration is in whole milliseconds, truncated, so 16.4 ms logs as 16 and 15.9 ms is not
        // logged.
        val durationMs = (System.nanoTime() - startNanos) / 1000000L
        if (durationMs >= 16L) {
            AppLogger.info("Sampleco.Perf", "api_json_decode dispatcher=default type=Map body_chars=${body.length} decode_ms=$durationMs", null)
        }
    }
}
