/*
 * Parses a response body into a GitHub authorization URL DTO using the client's Moshi instance.
 * Other failures are wrapped in DecodingException, while cancellation and FeedbackApiError
 * propagate unchanged. Every decode is timed, and slow ones are reported.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GitHubAuthorizationURLResponseDTO
import java.util.concurrent.CancellationException

internal class GitHubAuthUrlDecoder(
    private val body: String,
    private val client: ApiClient,
) {
    internal fun decode(): GitHubAuthorizationURLResponseDTO {
        val startedAt = System.nanoTime()
        try {
            // A null parse result, such as a body that is the JSON literal null, is also raised as
            // DecodingException.
            return client.moshi.adapter(GitHubAuthorizationURLResponseDTO::class.java).fromJson(body)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type GitHubAuthorizationURLResponseDTO"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            // Only the exception type is logged, not the body or the message.
            AppLogger.info("App.Network", "Decoding failed error_type=" + e.javaClass.simpleName, null)
            throw DecodingException(e)
        } finally {
            // Slow decodes are reported to the performance log.
            val elapsedMs = (System.nanoTime() - startedAt) / 1000000
            // This runs on both success and failure. Integer division floors the elapsed time, so
            // 15.9 ms becomes 15 and is not reported, while 16.0 ms is.
            if (elapsedMs >= 16L) {
                AppLogger.warn(
                    "App.Perf",
                    "api_json_decode dispatcher=default type=GitHubAuthorizationURLResponseDTO body_chars=${body.length} decode_ms=$elapsedMs",
                    null,
                )
            }
        }
    }
}
