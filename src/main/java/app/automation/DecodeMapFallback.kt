/*
 * Decodes the held JSON string into a Map with the ApiClient's Moshi adapter, turning a null
 * result or any unexpected exception into DecodingException. Cancellation and FeedbackApiError
 * propagate unwrapped. A decode taking 16 ms or more is logged with the body length, whether it
 * succeeded or failed.
 */
package app.automation

import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import app.diagnostics.AppLogger
import java.util.concurrent.CancellationException

class DecodeMapFallback(
    private val converter: ApiClient,
    private val json: String,
) {
    fun decode(): Map<*, *> {
        val startedNs = System.nanoTime()
        try {
            // A JSON literal null makes fromJson return null, which is reported as a
            // DecodingException instead of being returned.
            val objDecode = converter.moshi.adapter(Map::class.java).fromJson(json)
                ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
            return objDecode
        } catch (cancellationex: CancellationException) {
            throw cancellationex
        } catch (feedbackapierrorex: FeedbackApiError) {
            throw feedbackapierrorex
        } catch (objectNull: Exception) {
            val message = "Decoding failed error_type=" + objectNull.javaClass.simpleName
            AppLogger.info("Nimbus.Network", message, null)
            throw DecodingException(objectNull)
        } finally {
            // Integer division truncates, so 15.9 ms counts as 15 and is not logged.
            val decodeMs = (System.nanoTime() - startedNs) / 1000000
            if (decodeMs >= 16) {
                val message2 = "api_json_decode dispatcher=default type=Map" +
                    " body_chars=" + json.length +
                    " decode_ms=" + decodeMs
                AppLogger.info("Nimbus.Perf", message2, null)
            }
        }
    }
}
