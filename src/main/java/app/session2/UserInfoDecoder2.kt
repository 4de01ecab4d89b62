/*
 * Decodes a user-info JSON string with the client's Moshi instance and wraps any unexpected
 * failure in a DecodingException. Decodes that take 16 ms or longer are logged with the body's
 * length.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.UserInfoResponse
import java.util.concurrent.CancellationException

internal class UserInfoDecoder2(
    private val client: ApiClient,
    private val json: String,
) {
    fun decode(): UserInfoResponse {
        val start = System.nanoTime()
        return try {
            // A null result from Moshi, as for the literal JSON null, counts as a decoding
            // failure.
            client.moshi.adapter(UserInfoResponse::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type UserInfoResponse"))
        } catch (cancellation: CancellationException) {
            // Cancellation and API errors are rethrown unchanged, so the catch-all below does not
            // wrap them as decoding errors.
            throw cancellation
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            // Only the exception's class name is logged, not its message or the JSON.
            AppLogger.info(
                "Alnevio.Network",
                "Decoding failed error_type=${error.javaClass.simpleName}",
            )
            throw DecodingException(error)
        } finally {
            val durationMs = (System.nanoTime() - start) / 1_000_000
            // The timing check runs after success and failure alike. A 15.9 ms decode truncates to
            // 15 and is not logged.
            if (durationMs >= 16) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=UserInfoResponse " +
                        "body_chars=${json.length} decode_ms=$durationMs",
                )
            }
        }
    }
}
