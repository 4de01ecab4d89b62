/*
 * Decodes a glasses pairing JSON string on the API JSON dispatcher. Failures are wrapped as
 * DecodingException, and slow decodes are logged.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.GlassesPairingResponseDTO
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

internal class GlassesPairingDecoder(
    private val client: ApiClient,
    private val json: String,
) {
    suspend fun decode(): GlassesPairingResponseDTO =
        withContext(SerializerDispatchers.apiJson) {
            val startNs = System.nanoTime()
            try {
                // A null result, such as from the literal JSON null, is treated as a decode
                // failure.
                client.moshi.adapter(GlassesPairingResponseDTO::class.java).fromJson(json)
                    ?: throw DecodingException(
                        IllegalStateException("Moshi returned null for type ${GlassesPairingResponseDTO::class.java.simpleName}"),
                    )
            } catch (error: CancellationException) {
                throw error
            } catch (error: FeedbackApiError) {
                throw error
            } catch (error: Exception) {
                // Only the exception type is logged, not its message or the JSON body.
                AppLogger.warn("Alnevio.Network", "Decoding failed error_type=${error::class.java.simpleName}")
                throw DecodingException(error)
            } finally {
                // This runs on both success and failure. Integer division makes 16,999,999 ns
                // count as 16 ms, which is logged.
                val elapsedMs = (System.nanoTime() - startNs) / 1_000_000
                if (elapsedMs >= 16L) {
                    AppLogger.debug(
                        "Alnevio.Perf",
                        "api_json_decode dispatcher=default type=${GlassesPairingResponseDTO::class.java.simpleName} body_chars=${json.length} decode_ms=$elapsedMs",
                    )
                }
            }
        }
}
