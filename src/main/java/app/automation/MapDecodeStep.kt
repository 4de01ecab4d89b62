/*
 * Parses a response body into a Map using the client's Moshi adapter and times the parse. Errors
 * other than FeedbackApiError and cancellation come back as DecodingException, and a parse of 16
 * ms or more is reported under Corvid.Perf.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

internal class MapDecodeStep(
    private val client: ApiClient,
    private val body: String
) {
    fun run(): Map<*, *> {
        val json = body
        val start = System.nanoTime()

        try {
            val decoded = client.moshi.adapter(Map::class.java).fromJson(json)
            // Moshi yields null for a body that is just null, and that case becomes a
            // DecodingException.
            if (decoded == null) {
                throw DecodingException(
                    IllegalStateException(
                        "Moshi returned null for type Map"
                    )
                )
            }
            return decoded
        } catch (e: Exception) {
            // Errors of these two types reach the caller as they are. All others are logged by
            // type and wrapped.
            if (e is FeedbackApiError || e is CancellationException) {
                throw e
            }
            AppLogger.i("Corvid.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // The finally block times failed parses too. For example, 15,900,000 ns truncates to
            // 15 and is not logged.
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
