/*
 * Decodes a JSON string into a RemoteDevice with the client's Moshi adapter and times the decode.
 * Cancellation and FeedbackApiError pass through unchanged. Other exceptions are logged by class
 * name and rethrown wrapped in DecodingException.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.util.concurrent.CancellationException

class RemoteDeviceDecoder(
    public val client: ApiClient,
    public val json: String,
) {
    suspend fun decode(): RemoteDevice {
        val startedAt = System.nanoTime()
        return try {
            client.moshi.adapter(RemoteDevice::class.java)
                .fromJson(json) ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type RemoteDevice")
                )
        } catch (error: CancellationException) {
            throw error
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            AppLogger.warn("Alnevio.Network", "Decoding failed error_type=${error.javaClass.simpleName}")
            throw DecodingException(error)
        } finally {
            // Nanoseconds become whole milliseconds. For example, 20,000,000 ns gives 20 ms, which
            // meets the 16 ms threshold and is logged. A 15.9 ms decode truncates to 15 and is not
            // logged.
            val elapsed = (System.nanoTime() - startedAt) / 1_000_000L
            if (elapsed >= 16L) AppLogger.info(
                "Alnevio.Perf",
                "api_json_decode dispatcher=default " +
                    "type=RemoteDevice body_chars=${json.length} decode_ms=$elapsed",
            )
        }
    }
}
