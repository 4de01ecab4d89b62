/*
 * Decodes a JSON string into a Map with the client's Moshi adapter. A null result and any
 * unexpected exception are wrapped in DecodingException. Decodes that take 16 ms or more are
 * logged.
 */
package app.automation

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import kotlinx.coroutines.CancellationException

private class MapJsonDecoder(
    private val moshiHolder: ApiClient,
    private val json: String
) {
    suspend operator fun invoke(): Map<*, *> {
        val startNanos = System.nanoTime()
        val result = try {
            val adapter = moshiHolder.moshi.adapter(Map::class.java)
            // Moshi returns null for a JSON null literal, and that case is treated as a decoding
            // failure.
            adapter.fromJson(json) ?: throw DecodingException(
                IllegalStateException("Moshi returned null for type Map")
            )
        } catch (error: CancellationException) {
            // Cancellation and API errors are rethrown unchanged, so only other exceptions are
            // logged and wrapped.
            throw error
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            AppLogger.info("Example.Network", "Decoding failed error_type=${error::class.java.simpleName}", null)
            throw DecodingException(error)
        } finally {
            // Runs on success and failure alike, so slow failed decodes are logged too; the log
            // records the body length, never its content.
            val durationMs = (System.nanoTime() - startNanos) / 1_000_000
            if (durationMs >= 16L) {
                AppLogger.info("Example.Perf", "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$durationMs", null)
            }
        }
        return result
    }
}
