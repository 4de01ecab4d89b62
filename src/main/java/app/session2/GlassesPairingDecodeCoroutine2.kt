/*
 * Decodes a JSON body into GlassesPairingResponseDTO with the ApiClient's Moshi on the Default
 * dispatcher. A null result or any failure other than cancellation or FeedbackApiError ends as
 * DecodingException. Decodes taking 16 ms or more are logged.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GlassesPairingResponseDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

suspend fun decodeGlassesPairing(
    apiClient: ApiClient,
    body: String
): GlassesPairingResponseDTO = withContext(Dispatchers.Default) {
    val startNanos = System.nanoTime()
    try {
        val adapter = apiClient.moshi.adapter(GlassesPairingResponseDTO::class.java)
        adapter.fromJson(body) ?: throw DecodingException(
            IllegalStateException("Moshi returned null for type GlassesPairingResponseDTO")
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: FeedbackApiError) {
        throw e
    } catch (e: Exception) {
        // Only the exception class name is logged, never the body.
        AppLogger.warn(
            "Sampleco.Network",
            "Decoding failed error_type=${e::class.java.simpleName}",
            null
        )
        throw DecodingException(e)
    } finally {
        // Runs on success and failure alike; integer division truncates, so 15.9 ms becomes 15 and
        // is not logged.
        val elapsedMs = (System.nanoTime() - startNanos) / 1_000_000L
        if (elapsedMs >= 16L) {
            AppLogger.info(
                "Sampleco.Perf",
                "api_json_decode dispatcher=default type=GlassesPairingResponseDTO body_chars=${body.length} decode_ms=$elapsedMs",
                null
            )
        }
    }
}
