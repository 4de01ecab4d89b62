/*
 * Decodes JSON into a Map with Moshi inside decodeDispatched. A null result, or any exception
 * other than cancellation or FeedbackApiError, is logged by class name and rethrown as
 * DecodingException. A warning is also logged when decoding takes 16 ms or longer.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

internal suspend fun ApiClient.decodeJsonMap(json: String): Map<*, *>? =
    decodeDispatched {
        val start = System.nanoTime()
        try {
            moshi.adapter(Map::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
        } catch (e: CancellationException) {
            throw e
        } catch (e: FeedbackApiError) {
            throw e
        } catch (e: Exception) {
            // 解码异常只记录类型名，统一包装后抛出。
            AppLogger.error(
                category = "Acme.Network",
                message = "Decoding failed error_type=${e.javaClass.simpleName}",
                throwable = null,
            )
            throw DecodingException(e)
        } finally {
            // This runs on success and failure alike. For example, 20,000,000 ns elapsed gives 20
            // ms, which triggers the warning.
            val decodeMs = (System.nanoTime() - start) / 1_000_000
            if (decodeMs >= 16) {
                AppLogger.warn(
                    category = "Acme.Perf",
                    message = "api_json_decode dispatcher=default type=Map body_chars=${json.length} decode_ms=$decodeMs",
                    throwable = null,
                )
            }
        }
    }
