/*
 * Decodes a glasses pairing JSON payload into its DTO with Moshi, off the main thread on the
 * Default dispatcher. Null output and unexpected exceptions surface as DecodingException after the
 * exception type is logged. Cancellation and FeedbackApiError are rethrown untouched. Decodes
 * taking 16 ms or more are also logged with the payload length.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GlassesPairingResponseDTO
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ApiClient.decodeGlassesPairing(payload: String): GlassesPairingResponseDTO = withContext(Dispatchers.Default) {
        val startedAt = System.nanoTime()
        try {
            moshi.adapter(GlassesPairingResponseDTO::class.java).fromJson(payload)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type GlassesPairingResponseDTO"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            // API errors keep their own type instead of being wrapped, so callers can tell them
            // apart from bad JSON.
            throw e
        } catch (e: Exception) {
            AppLogger.error("Nimbus.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // The finally block measures failed decodes too, using whole milliseconds truncated
            // from nanoseconds.
            val elapsedMs = (System.nanoTime() - startedAt) / 1000000
            // Only slow decodes are reported
            if (elapsedMs >= 16L) {
                AppLogger.info(
                    "Nimbus.Perf",
                    "api_json_decode dispatcher=default type=GlassesPairingResponseDTO body_chars=${payload.length} decode_ms=$elapsedMs",
                    null
                )
            }
        }
    }
