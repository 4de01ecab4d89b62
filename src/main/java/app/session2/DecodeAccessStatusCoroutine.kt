/*
 * Decodes a JSON string into an access status DTO with Moshi, wraps unexpected failures in
 * DecodingException, and warns when a decode is slow.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GitHubInstallationAccessStatusDTO
import java.util.concurrent.CancellationException

internal suspend fun ApiClient.decodeAccessStatus(req: String): GitHubInstallationAccessStatusDTO {
    val t0 = System.nanoTime()
    return try {
        // Moshi returns null for a JSON null body, and that case is treated as a decode failure
        // rather than returned.
        moshi.adapter(GitHubInstallationAccessStatusDTO::class.java).fromJson(req)
            ?: throw DecodingException(
                IllegalStateException("Moshi returned null for type GitHubInstallationAccessStatusDTO"),
            )
    } catch (e: CancellationException) {
        // Cancellation and API errors pass through unchanged; only other exceptions are logged by
        // class name and wrapped.
        throw e
    } catch (e: FeedbackApiError) {
        throw e
    } catch (e: Exception) {
        AppLogger.info(
            "Alnevio.Network",
            "Decoding failed error_type=${e.javaClass.simpleName}",
            null,
        )
        throw DecodingException(e)
    } finally {
        // The finally block times every outcome, failures included; with the 16 ms threshold, a 20
        // ms decode logs a warning and a 15 ms decode does not.
        val elapsedMs = (System.nanoTime() - t0) / 1_000_000L
        if (elapsedMs >= 16L) {
            AppLogger.warn(
                "Alnevio.Perf",
                "api_json_decode dispatcher=default type=GitHubInstallationAccessStatusDTO body_chars=${req.length} decode_ms=$elapsedMs",
                null,
            )
        }
    }
}
