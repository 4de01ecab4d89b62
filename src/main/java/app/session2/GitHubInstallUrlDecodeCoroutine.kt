/*
 * Decodes a JSON body into GitHubInstallURLResponseDTO with the client's Moshi adapter and returns
 * the decoded object. Failures surface as DecodingException, and slow decodes are logged as a
 * timing line.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GitHubInstallURLResponseDTO
import java.util.concurrent.CancellationException

internal class GitHubInstallUrlDecodeCoroutine(
    private val client: ApiClient,
    private val json: String
) {
    suspend fun invokeSuspend(): Any? {
        val capturedBody = json
        val startedNanos = System.nanoTime()
        try {
            // A null adapter result, as for the JSON literal null, becomes a DecodingException, so
            // a successful call never returns null.
            val decoded = client.moshi.adapter(GitHubInstallURLResponseDTO::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type GitHubInstallURLResponseDTO"))
            return decoded
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (decodeError: FeedbackApiError) {
            throw decodeError
        } catch (failure: Exception) {
            // Only the exception class name is logged, not its message or the body.
            AppLogger.info(
                "Nimbus.Network",
                "Decoding failed error_type=" + failure::class.java.simpleName,
            )
            throw DecodingException(failure)
        } finally {
            // This runs on success and on failure. Nanoseconds divide down to whole milliseconds:
            // 17,500,000 ns gives 17 ms, which meets the 16 ms threshold and is logged with the
            // body length, while 15 ms logs nothing.
            val elapsedMillis = (System.nanoTime() - startedNanos) / 1000000
            if (elapsedMillis >= 16) {
                AppLogger.info(
                    "Nimbus.Perf",
                    "api_json_decode dispatcher=default type=GitHubInstallURLResponseDTO body_chars=" + capturedBody.length + " decode_ms=" + elapsedMillis,
                )
            }
        }
    }
}
