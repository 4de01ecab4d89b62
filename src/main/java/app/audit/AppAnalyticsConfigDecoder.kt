/*
 * Decodes an analytics-config JSON body with the client's Moshi adapter. A null result or any
 * unexpected exception is wrapped in DecodingException, while cancellation and FeedbackApiError
 * pass through unchanged. Decodes taking 16 ms or more are logged with body length and duration,
 * whether decoding succeeded or failed.
 */
package app.audit

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.app.audit.AppAnalyticsConfigResponse
import java.util.concurrent.CancellationException

//region Audit network
internal fun decodeAppAnalyticsConfig(apiClient: ApiClient, json: String): AppAnalyticsConfigResponse {
    val startedAt = System.nanoTime()
    try {
        return apiClient.moshi.adapter(AppAnalyticsConfigResponse::class.java).fromJson(json)
            ?: throw DecodingException(IllegalStateException("Moshi returned null for type AppAnalyticsConfigResponse"))
    } catch (error: CancellationException) {
        throw error
    } catch (error: FeedbackApiError) {
        throw error
    } catch (error: Exception) {
        // Only the exception's class name is logged, never its message or the JSON body.
        AppLogger.error("Alnevio.Network", "Decoding failed error_type=" + error.javaClass.simpleName, null)
        throw DecodingException(error)
    } finally {
        // Slow decodes are reported for performance tracking
        val elapsedMs = (System.nanoTime() - startedAt) / 1000000
        if (elapsedMs >= 16L) {
            AppLogger.info(
                "Alnevio.Perf",
                "api_json_decode dispatcher=default type=AppAnalyticsConfigResponse body_chars=" +
                    json.length + " decode_ms=" + elapsedMs,
                null,
            )
        }
    }
}
//endregion
