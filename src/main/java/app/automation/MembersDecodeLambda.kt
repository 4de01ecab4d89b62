/*
 * Decodes a raw JSON body into CloudSessionMembersResponse with the client's Moshi adapter. A null
 * result or any other exception becomes DecodingException, and the time taken is measured whether
 * decoding succeeds or fails.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.features.sessions.automations.CloudSessionMembersResponse
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

internal class MembersDecodeLambda(private val client: ApiClient, private val body: String) : suspend (CoroutineScope) -> CloudSessionMembersResponse {
    override suspend fun invoke(scope: CoroutineScope): CloudSessionMembersResponse {
        val nanos = System.nanoTime()
        return try {
            client.moshi.adapter(CloudSessionMembersResponse::class.java).fromJson(body) ?: throw DecodingException(IllegalStateException("Moshi returned null for type CloudSessionMembersResponse"))
        } catch (error: CancellationException) {
            // Cancellation and FeedbackApiError pass through unchanged so callers still see them
            // as themselves rather than as DecodingException.
            throw error
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            // Only the exception's class name is logged, never the body text.
            AppLogger.info("Lumen.Network", "Decoding failed error_type=" + error.javaClass.simpleName, null)
            throw DecodingException(error)
        } finally {
            // Integer division truncates to whole milliseconds, so 15,999,999 ns gives 15 and is
            // not logged while 16,000,000 ns gives 16 and is.
            val durationMs = (System.nanoTime() - nanos) / 1000000
            // Only slow decodes are reported
            if (durationMs >= 16L) AppLogger.info("Lumen.Perf", "api_json_decode dispatcher=default type=CloudSessionMembersResponse body_chars=" + body.length + " decode_ms=" + durationMs, null)
        }
    }
}
