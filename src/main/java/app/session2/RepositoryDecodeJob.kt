/*
 * Decodes a JSON body into GitHubRepositoriesResponseDTO with the client's Moshi adapter, wraps
 * failures in DecodingException, and logs decodes that take 16 ms or more.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.GitHubRepositoriesResponseDTO
import java.util.concurrent.CancellationException

class RepositoryDecodeJob(private val api: ApiClient, val json: String) {
    fun decode(): GitHubRepositoriesResponseDTO {
        val start = System.nanoTime()
        try {
            // Moshi gives null for a literal JSON null, and that result is rejected instead of
            // returned.
            return api.moshi.adapter(GitHubRepositoriesResponseDTO::class.java).fromJson(json) ?: throw DecodingException(IllegalStateException("Moshi returned null for type GitHubRepositoriesResponseDTO"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.warn("Nimbus.Network", "Decoding failed error_type=${e::class.java.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Because this runs in finally, failed decodes are timed too; 20 ms is logged, and 15
            // ms is not.
            val elapsedMs = (System.nanoTime() - start) / 1_000_000
            if (elapsedMs >= 16L) AppLogger.debug("Nimbus.Perf", "api_json_decode dispatcher=default type=GitHubRepositoriesResponseDTO body_chars=${json.length} decode_ms=$elapsedMs", null)
        }
    }
}
