/*
 * Parses a user-info JSON body into UserInfoResponse using the client's Moshi instance, and times
 * the parse. Cancellation and FeedbackApiError pass through unchanged. Any other exception is
 * logged by class name and wrapped in DecodingException, and a null parse result is also raised as
 * a DecodingException.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.UserInfoResponse
import java.util.concurrent.CancellationException

class UserInfoDecoder(val client: ApiClient, val body: String) {
    suspend fun decode(): UserInfoResponse {
        val startTimeNanos = System.nanoTime()
        try {
            val adapter = client.moshi.adapter(UserInfoResponse::class.java)
            // Moshi returns null when the body is the JSON literal null, and that case is turned
            // into an error here.
            return adapter.fromJson(body) ?: throw DecodingException(IllegalStateException("Moshi returned null for type UserInfoResponse"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, never the body or the message.
            AppLogger.error("Nimbus.Network", "Decoding failed error_type=" + e.javaClass.simpleName, null)
            throw DecodingException(e)
        } finally {
            // The finally block also times failed parses. The integer division truncates, so 15.9
            // ms counts as 15 and is not reported, while 20,000,000 ns gives 20 ms and is logged.
            val elapsedMs = (System.nanoTime() - startTimeNanos) / 1_000_000L
            // Report decodes that take longer than one frame
            if (elapsedMs >= 16L) {
                AppLogger.warn("Nimbus.Perf", "api_json_decode dispatcher=default type=UserInfoResponse body_chars=${body.length} decode_ms=$elapsedMs", null)
            }
        }
    }
}
