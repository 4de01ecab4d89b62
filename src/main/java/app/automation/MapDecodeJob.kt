/*
 * Decodes a JSON body into an untyped map with the client's Moshi adapter. It wraps failures in
 * DecodingException and logs decodes that take long.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

internal class MapDecodeJob(val client: ApiClient, private val body: String) {
    fun run(): Map<*, *> {
        val json = body
        val start = System.nanoTime()

        try {
            val decoded = client.moshi.adapter(Map::class.java).fromJson(json)
            // A JSON null literal decodes to null, which is treated as a failure.
            if (decoded == null) {
                throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
            }
            return decoded
        } catch (e: Exception) {
            // FeedbackApiError and cancellation propagate unchanged, while any other exception is
            // logged by class name and wrapped.
            if (e is FeedbackApiError || e is CancellationException) {
                throw e
            }
            AppLogger.i("Corvid.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Runs on success and failure. Nanoseconds are cut down to whole milliseconds, e.g.
            // 17,500,000 ns gives 17, which is logged because it is 16 or more.
            val duration = (System.nanoTime() - start) / 1_000_000L
            if (duration >= 16L) {
                AppLogger.info(
                    "Corvid.Perf",
                    "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$duration",
                    null
                )
            }
        }
    }
}
