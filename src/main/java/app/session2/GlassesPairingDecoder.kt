/*
 * Decodes a JSON body into a GlassesPairingResponseDTO through the client's Moshi adapter. A null
 * result or an unexpected exception becomes a DecodingException, while cancellation and
 * FeedbackApiError pass through unchanged. Time is measured around the whole attempt and logged as
 * a warning once it reaches the threshold, whether decoding succeeded or failed.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GlassesPairingResponseDTO
import java.util.concurrent.CancellationException

class GlassesPairingDecoder(private val repository: ApiClient, private val json: String) {
    fun decode(): GlassesPairingResponseDTO {
        val start = System.nanoTime()
        return try {
            repository.moshi.adapter(GlassesPairingResponseDTO::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type GlassesPairingResponseDTO"))
        } catch (e: CancellationException) { throw e
        } catch (e: FeedbackApiError) { throw e
        } catch (e: Exception) {
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=${e::class.java.simpleName}")
            throw DecodingException(e)
        } finally {
            // Integer division truncates, so a decode of 15.9 ms counts as 15 and is not logged.
            val elapsedMs = (System.nanoTime() - start) / 1_000_000
            // Only decodes taking 16 ms or more are reported.
            if (elapsedMs >= 16L) {
                AppLogger.w("Alnevio.Perf", "api_json_decode dispatcher=default type=GlassesPairingResponseDTO body_chars=${json.length} decode_ms=$elapsedMs")
            }
        }
    }
}
