/*
 * Decodes a JSON string into a LegacyDeviceDTO with the client's Moshi adapter and turns
 * unexpected failures into a DecodingException, timing every attempt so slow decodes are reported.
 */
package app.session2

import app.bridge.StringFormatter
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.LegacyDeviceDTO
import java.util.concurrent.CancellationException

class DecodeLegacyDeviceCoroutine(
    private val client: ApiClient,
    private val json: String,
) : Function0<LegacyDeviceDTO> {
    override operator fun invoke(): LegacyDeviceDTO {
        val decodeStart = System.nanoTime()
        return try {
            // A null result, as Moshi gives for the JSON literal null, is treated as a failure
            // instead of being returned.
            client.moshi.adapter(LegacyDeviceDTO::class.java).fromJson(json)
                ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type LegacyDeviceDTO")
                )
        } catch (e: CancellationException) {
            // Cancellation and existing API errors are rethrown as they are, so they are not
            // wrapped as decoding errors.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Runs on success and on failure alike; for example a 20 ms decode logs a warning,
            // while one of 15 ms does not.
            val durationMs = (System.nanoTime() - decodeStart) / 1_000_000
            if (durationMs >= 16L) {
                AppLogger.warn(
                    "Alnevio.Perf",
                    StringFormatter.concat(
                        "api_json_decode dispatcher=default type=LegacyDeviceDTO body_chars=",
                        json.length,
                        " decode_ms=",
                        durationMs
                    ),
                    null
                )
            }
        }
    }
}
