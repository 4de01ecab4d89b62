/*
 * Decodes a raw JSON body into a RemoteDevice with the ApiClient's Moshi adapter. A null result or
 * a failed decode becomes a DecodingException, while cancellation and FeedbackApiError pass
 * through unchanged. Decodes taking 16 ms or more are logged.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import com.alnevio.mobile.domain.entities.RemoteDevice
import java.util.concurrent.CancellationException

class RemoteDeviceDecodeContinuation(
    val apiClient: ApiClient,
    val rawJson: String,
) {
    fun run(): RemoteDevice {
        val startNs = System.nanoTime()
        val result: RemoteDevice = try {
            val response = apiClient.moshi.adapter(com.alnevio.mobile.domain.entities.RemoteDevice::class.java).fromJson(rawJson)
            // A JSON literal null yields null here, and it is reported as a failure instead of
            // being returned.
            response ?: throw DecodingException(
                IllegalStateException("Moshi returned null for type ${com.alnevio.mobile.domain.entities.RemoteDevice::class.java.simpleName}"),
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: FeedbackApiError) {
            throw error
        } catch (error: Exception) {
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${error.javaClass.simpleName}", null)
            // The logged text carries only the error's class name; the error itself is kept as the
            // cause.
            throw DecodingException(error)
        } finally {
            // Whole milliseconds are used, so 15,999,999 ns gives 15 and is not logged.
            val durationMs = (System.nanoTime() - startNs) / 1_000_000
            if (durationMs >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=${com.alnevio.mobile.domain.entities.RemoteDevice::class.java.simpleName} body_chars=${rawJson.length} decode_ms=$durationMs",
                    null,
                )
            }
        }
        return result
    }
}
