/*
 * Turns a JSON body into a UserIntegrationsResponseDTO through the client's Moshi adapter,
 * converting other failures into a DecodingException and warning when decoding takes at least 16
 * ms.
 */
package app.session2

import app.bridge.StringFormatter
import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.UserIntegrationsResponseDTO
import java.util.concurrent.CancellationException

class DecodeUserIntegrationsCoroutine(
    private val client: ApiClient,
    private val json: String
) : Function0<UserIntegrationsResponseDTO> {
    override fun invoke(): UserIntegrationsResponseDTO {
        val decodeStart = System.nanoTime()
        return try {
            // Moshi yields null for a JSON null body, so that case is raised as a decoding failure
            // rather than passed on.
            client.moshi.adapter(UserIntegrationsResponseDTO::class.java).fromJson(json)
                ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type UserIntegrationsResponseDTO")
                )
        } catch (e: CancellationException) {
            // Rethrown unchanged so that coroutine cancellation keeps working and API errors keep
            // their own type.
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            // Only the exception's class name is logged, not its message or the body.
            AppLogger.i("Alnevio.Network", "Decoding failed error_type=" + e::class.java.simpleName, null)
            throw DecodingException(e)
        } finally {
            // Whole milliseconds, truncated: 16.9 ms becomes 16 and triggers the warning, 15.9 ms
            // becomes 15 and does not.
            val durationMs = (System.nanoTime() - decodeStart) / 1_000_000
            if (durationMs >= 16L) {
                AppLogger.warn(
                    "Alnevio.Perf",
                    StringFormatter.concat(
                        "api_json_decode dispatcher=default type=UserIntegrationsResponseDTO body_chars=",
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
