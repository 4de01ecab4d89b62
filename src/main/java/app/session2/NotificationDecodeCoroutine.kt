/*
 * Turns a JSON string into a notification config in a suspend call, passing cancellation and API
 * errors through unchanged and wrapping other failures in a decoding error.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.NotificationConfigDTO
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Decodes [json] into a [NotificationConfigDTO], logging decode failures and slow decodes.
 */
class NotificationDecodeCoroutine(val client: ApiClient, val json: String) : suspend (CoroutineScope) -> NotificationConfigDTO {
    override suspend fun invoke(scope: CoroutineScope): NotificationConfigDTO {
        val json = json
        val startNs = System.nanoTime()

        return try {
            val result = client.moshi.adapter(NotificationConfigDTO::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type NotificationConfigDTO"))
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            AppLogger.i("Acme.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null)
            throw DecodingException(e)
        } finally {
            // Runs on success and failure alike; a 20 ms decode logs the body length and time,
            // while a 15 ms decode logs nothing.
            val elapsedMs = (System.nanoTime() - startNs) / 1_000_000
            if (elapsedMs >= 16) {
                AppLogger.info("Acme.Perf", "api_json_decode dispatcher=default type=NotificationConfigDTO body_chars=${json.length} decode_ms=$elapsedMs", null)
            }
        }
    }
}
