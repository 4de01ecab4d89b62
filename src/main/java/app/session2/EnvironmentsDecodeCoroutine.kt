/*
 * Decodes an environments JSON payload with the client's Moshi adapter on the Default dispatcher.
 * A null result becomes a DecodingException. Any other exception is logged by type and wrapped in
 * a DecodingException, except cancellation and FeedbackApiError, which pass through unchanged. The
 * time taken is reported only for slow decodes.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.EnvironmentsResponseDTO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ApiClient.decodeEnvironments(payload: String): EnvironmentsResponseDTO = withContext(Dispatchers.Default) {
        val startedAt = System.nanoTime()
        try {
            moshi.adapter(EnvironmentsResponseDTO::class.java).fromJson(payload)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type EnvironmentsResponseDTO"))
        } catch (e: CancellationException) {
            // Rethrown as is so structured cancellation is not turned into a decoding failure.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("Nimbus.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Integer division truncates, so 16_400_000 ns gives 16 ms and is logged, while
            // 15_900_000 ns gives 15 ms and is not.
            val elapsedMs = (System.nanoTime() - startedAt) / 1000000
            // Only slow decodes are reported
            if (elapsedMs >= 16L) {
                AppLogger.info(
                    "Nimbus.Perf",
                    "api_json_decode dispatcher=default type=EnvironmentsResponseDTO body_chars=${payload.length} decode_ms=$elapsedMs",
                    null
                )
            }
        }
    }
