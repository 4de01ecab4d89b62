/*
 * Decodes the user integrations response from JSON with Moshi on the default dispatcher. A null
 * result and any unexpected exception become a DecodingException, and the exception's type is
 * logged first. Cancellation and API errors are rethrown untouched, and slow decodes of 16 ms or
 * more are logged with the body size.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.UserIntegrationsResponseDTO
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ApiClient.decodeUserIntegrations(json: String): UserIntegrationsResponseDTO {
    val d = Dispatchers.Default
    return withContext(d) {
        val start = System.nanoTime()
        try {
            moshi.adapter(UserIntegrationsResponseDTO::class.java).fromJson(json)
                ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type UserIntegrationsResponseDTO")
                )
        } catch (e: CancellationException) {
            // Coroutine cancellation is caught before the general Exception branch so it is never
            // wrapped as a decoding failure.
            throw e
        } catch (e: FeedbackApiError) {
            // API errors also skip wrapping and logging.
            throw e
        } catch (e: Exception) {
            AppLogger.info(
                "Alnevio.Network",
                "Decoding failed error_type=${e.javaClass.simpleName}",
                null
            )
            throw DecodingException(e)
        } finally {
            // Because this runs in finally, failed decodes are timed too; for example, 20,000,000
            // ns gives 20 ms and is logged.
            val ms = (System.nanoTime() - start) / 1_000_000
            if (ms >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=UserIntegrationsResponseDTO body_chars=" +
                        json.length + " decode_ms=" + ms,
                    null
                )
            }
        }
    }
}
