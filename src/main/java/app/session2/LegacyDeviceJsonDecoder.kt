/*
 * Decodes a JSON body into LegacyDeviceDTO with a Moshi adapter, turning a null result into
 * DecodingException. Cancellations and FeedbackApiError are rethrown unchanged. Other exceptions
 * are logged by class name only and wrapped in DecodingException.
 */
package app.session2

import app.bridge.StringFormatter
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.LegacyDeviceDTO
import java.util.concurrent.CancellationException

@PublishedApi
internal fun LegacyDeviceJsonDecoder(apiClient: ApiClient, body: String): LegacyDeviceDTO {
    val startedAtNanos = System.nanoTime()
    try {
        return apiClient.moshi.adapter(LegacyDeviceDTO::class.java).fromJson(body)
            ?: throw DecodingException(
                IllegalStateException("Moshi returned null for type LegacyDeviceDTO")
            )
    } catch (error: CancellationException) {
        throw error
    } catch (error: FeedbackApiError) {
        throw error
    } catch (error: Exception) {
        app.diagnostics.AppLogger.info("Alnevio.Network", "Decoding failed error_type=" + error.javaClass.simpleName, null)
        throw DecodingException(error)
    } finally {
        // The finally block times success and failure alike; nanoseconds are divided down to whole
        // milliseconds, truncating, so 15.9 ms counts as 15.
        val durationMs = (System.nanoTime() - startedAtNanos) / 1_000_000
        // Only decodes taking 16 ms or more are logged, with the body length.
        if (durationMs >= 16) {
            app.diagnostics.AppLogger.info("Alnevio.Perf", app.bridge.StringFormatter.concat("api_json_decode dispatcher=default type=LegacyDeviceDTO body_chars=", body.length, " decode_ms=", durationMs), null)
        }
    }
}
