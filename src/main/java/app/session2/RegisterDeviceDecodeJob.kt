/*
 * Decodes a device-registration response from a JSON string with the gateway's Moshi adapter, and
 * logs decodes that run slow.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.RegisterDeviceResponseDTO
import java.util.concurrent.CancellationException

internal class RegisterDeviceDecodeJob(
    private val gateway: ApiClient,
    private val json: String,
) {
    /**
     * Cancellation and FeedbackApiError pass through unchanged. Any other exception is logged by
     * its class name only, never its message or body, and is rethrown wrapped in a new
     * DecodingException.
     */
    fun run(): RegisterDeviceResponseDTO {
        val traceStartedAtNanos = System.nanoTime()
        return try {
            gateway.moshi.adapter(RegisterDeviceResponseDTO::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type RegisterDeviceResponseDTO"))
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            if (error is FeedbackApiError) throw error
            AppLogger.info("Alnevio.Network", "Decoding failed error_type=${error::class.java.simpleName}")
            throw DecodingException(error)
        } finally {
            // A decode that takes 16 ms or more after truncation is logged with the body length,
            // whether it succeeded or failed.
            val elapsedMs = (System.nanoTime() - traceStartedAtNanos) / 1_000_000
            if (elapsedMs >= 16) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=RegisterDeviceResponseDTO body_chars=${json.length} decode_ms=$elapsedMs"
                )
            }
        }
    }
}
