/*
 * Decodes a raw JSON body into a GitHubBranchesResponseDTO with the ApiClient's Moshi adapter. A
 * null result or a failed decode becomes a DecodingException, while cancellation and
 * FeedbackApiError pass through unchanged. Decodes taking 16 ms or more are logged.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.GitHubBranchesResponseDTO
import java.util.concurrent.CancellationException

class BranchesDecodeContinuation(
    val apiClient: ApiClient,
    val rawJson: String,
) {
    fun run(): GitHubBranchesResponseDTO {
        val startNs = System.nanoTime()
        val result: GitHubBranchesResponseDTO = try {
            val response = apiClient.moshi.adapter(com.alnevio.mobile.data.repositories.GitHubBranchesResponseDTO::class.java).fromJson(rawJson)
            // A JSON literal null makes fromJson return null, which is treated as a decode failure
            // rather than returned.
            response ?: throw DecodingException(
                IllegalStateException("Moshi returned null for type ${com.alnevio.mobile.data.repositories.GitHubBranchesResponseDTO::class.java.simpleName}"),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: FeedbackApiError) {
            // Rethrown as is so that it is not wrapped a second time.
            throw error
        } catch (error: Exception) {
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${error.javaClass.simpleName}", null)
            throw DecodingException(error)
        } finally {
            val durationMs = (System.nanoTime() - startNs) / 1_000_000
            // The finally block runs on both success and failure; for example, 20,000,000 ns
            // elapsed becomes 20 ms and is logged, while 15 ms is not.
            if (durationMs >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=${com.alnevio.mobile.data.repositories.GitHubBranchesResponseDTO::class.java.simpleName} body_chars=${rawJson.length} decode_ms=$durationMs",
                    null,
                )
            }
        }
        return result
    }
}
