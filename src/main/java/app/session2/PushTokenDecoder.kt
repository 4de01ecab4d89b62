package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.PushTokenResponseDTO
import java.util.concurrent.CancellationException

/**
 * Push-token decode helper. Decodes a raw JSON body to [PushTokenResponseDTO] using the
 * client's Moshi. Decodes taking 16 ms or more are logged with their duration.
 * Wraps decode errors as [DecodingException].
 */
fun ApiClient.decodePushToken(body: String): PushTokenResponseDTO {
    val startedAt = System.nanoTime()
    return try {
        // A JSON literal null decodes to null and is turned into a DecodingException rather than
        // returned.
        moshi.adapter(PushTokenResponseDTO::class.java).fromJson(body)
            ?: throw DecodingException(IllegalStateException("Moshi returned null for type PushTokenResponseDTO"))
    } catch (error: CancellationException) {
        // Cancellation and FeedbackApiError are rethrown unchanged so they are not wrapped or
        // logged as decode failures.
        throw error
    } catch (error: FeedbackApiError) {
        throw error
    } catch (error: Exception) {
        AppLogger.info("Alnevio.Network", "Decoding failed error_type=${error::class.java.simpleName}", null)
        throw DecodingException(error)
    } finally {
        // Runs on success and failure alike, so slow failed decodes are timed too; integer
        // division truncates, e.g. 15.9 ms gives 15 and is not logged.
        val elapsedMs = (System.nanoTime() - startedAt) / 1_000_000
        if (elapsedMs >= 16) {
            AppLogger.debug(
                "Alnevio.Perf",
                "api_json_decode dispatcher=default type=PushTokenResponseDTO body_chars=${body.length} decode_ms=$elapsedMs",
                null,
            )
        }
    }
}
