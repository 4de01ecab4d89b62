/*
 * Decodes a session-members JSON body with the client's Moshi adapter. A null result or an
 * unexpected exception becomes a DecodingException. Cancellation and FeedbackApiError pass through
 * unchanged. Each attempt is timed.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse
import java.util.concurrent.CancellationException

private class SessionMembersDecoder(
    private val api: ApiClient,
    private val body: String
) {
    fun decode(): CloudSessionMembersResponse {
        val start = System.nanoTime()
        return try {
            api.moshi.adapter(CloudSessionMembersResponse::class.java).fromJson(body)
                ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type CloudSessionMembersResponse")
                )
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, not the body or the message.
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // The finally block also runs for failed decodes, so slow failures are reported too.
            // Nanoseconds are cut to whole milliseconds: 16,400,000 ns gives 16 ms, which meets
            // the threshold and is logged.
            val elapsedMs = (System.nanoTime() - start) / 1_000_000
            // Only slow decodes are reported
            if (elapsedMs >= 16L) {
                AppLogger.warn("Alnevio.Perf", "api_json_decode dispatcher=default type=CloudSessionMembersResponse body_chars=${body.length} decode_ms=$elapsedMs", null)
            }
        }
    }
}
