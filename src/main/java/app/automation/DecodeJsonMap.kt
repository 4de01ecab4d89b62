/*
 * Decodes a JSON string into a Map on the Default dispatcher, wrapping unexpected failures in
 * DecodingException and reporting slow decodes.
 */
package app.automation

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ApiClient.decodeJsonMap(json: String): Map<*, *> =
    withContext(Dispatchers.Default) {
        val start = System.nanoTime()
        try {
            // A null result, as for the JSON literal null, also counts as a failure.
            moshi.adapter(Map::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (e: CancellationException) {
            // Rethrown unwrapped so cancellation still stops the coroutine.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.log(LogLevel.INFO, "Acme.Network", "Decoding failed error_type=${e.javaClass.simpleName}")
            throw DecodingException(e)
        } finally {
            // Runs on success and failure; integer division truncates, so 15.9 ms counts as 15 and
            // is not reported.
            val duration = (System.nanoTime() - start) / 1_000_000
            // Only decodes that take a frame or longer are reported
            if (duration >= 16L) {
                AppLogger.info("Acme.Perf", "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$duration")
            }
        }
    }
