/*
 * Decodes a JSON body into a remote device page with the client's Moshi adapter, wrapping failures
 * and logging decodes that run slowly.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import com.alnevio.mobile.data.repositories.RemoteDevicePage
import java.util.concurrent.CancellationException

internal class RemoteDevicePageDecodeContinuation(
    private val apiClient: ApiClient,
    private val json: String
) {
    fun decode(): RemoteDevicePage {
        val startNanos = System.nanoTime()
        try {
            return apiClient.moshi.adapter(RemoteDevicePage::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type RemoteDevicePage"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.error("Alnevio.Network", "Decoding failed error_type=" + e.javaClass.simpleName, null)
            throw DecodingException(e)
        } finally {
            // Decodes taking 16 ms or more are reported
            val elapsedMs = (System.nanoTime() - startNanos) / 1000000
            if (elapsedMs >= 16L) {
                AppLogger.warn(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=RemoteDevicePage body_chars=" + json.length + " decode_ms=" + elapsedMs,
                    null
                )
            }
        }
    }
}
