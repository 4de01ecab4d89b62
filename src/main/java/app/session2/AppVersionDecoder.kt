/*
 * Turns a JSON string into an AppVersionCheckResponse with the client's Moshi adapter.
 * Cancellation and FeedbackApiError pass through, and any other failure has its type logged and is
 * wrapped in a DecodingException. A finally block times every attempt and logs a perf line when it
 * took 16 ms or more.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.core.networking.AppVersionCheckResponse
import java.util.concurrent.CancellationException

class AppVersionDecoder(
    private val remoteClient: ApiClient,
    private val json: String
) {
    fun decode(): AppVersionCheckResponse {
        var elapsedNanos: Long
        var startedNanos: Long = System.nanoTime()
        try {
            // A null result from Moshi, such as a JSON literal null, counts as a decode failure
            // and is not returned.
            return remoteClient.moshi.adapter(AppVersionCheckResponse::class.java).fromJson(json) ?: throw DecodingException(IllegalStateException("Moshi returned null for type AppVersionCheckResponse"))
        } catch (error: Exception) {
            if (error is CancellationException) {
                throw error
            }

            if (error is FeedbackApiError) {
                throw error
            }

            AppLogger.info(tag = "Alnevio.Network", message = "Decoding failed error_type=" + error.javaClass.simpleName, throwable = null)
            throw DecodingException(error)
        } finally {
            // Report decodes that take 16 ms or longer
            elapsedNanos = System.nanoTime() - startedNanos
            // Integer division truncates, so 15.9 ms becomes 15 and is not logged, while 16.2 ms
            // becomes 16 and is logged.
            if (elapsedNanos / 1000000 >= 16) {
                AppLogger.debug(tag = "Alnevio.Perf", message = "api_json_decode dispatcher=default type=AppVersionCheckResponse body_chars=" + json.length + " decode_ms=" + elapsedNanos / 1000000, throwable = null)
            }
        }
    }
}
