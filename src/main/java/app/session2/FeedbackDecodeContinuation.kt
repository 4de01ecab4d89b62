/*
 * Turns a JSON body into a FeedbackSessionResponse using the client's Moshi adapter. Decoding
 * failures become DecodingException, and decodes that take a long time are logged.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.FeedbackSessionResponse
import java.util.concurrent.CancellationException

internal class FeedbackDecodeContinuation(private val api: ApiClient, private val body: String) {
    fun decode(): FeedbackSessionResponse {
        val startNs = System.nanoTime()
        // Cancellation and FeedbackApiError are rethrown unchanged. A null result or any other
        // exception becomes DecodingException, after a warning that names only the exception
        // class. The finally block runs on success and failure alike and logs elapsed milliseconds
        // from 16 upward, so 20 ms is logged and 15 ms is not.
        return try { api.moshi.adapter(FeedbackSessionResponse::class.java).fromJson(body) ?: throw DecodingException(IllegalStateException("Moshi returned null for type FeedbackSessionResponse")) } catch (e: CancellationException) { throw e } catch (e: FeedbackApiError) { throw e } catch (e: Exception) { AppLogger.warn("Nimbo.Network", "Decoding failed error_type=${e.javaClass.simpleName}", null); throw DecodingException(e) } finally { val elapsed = (System.nanoTime() - startNs) / 1_000_000; if (elapsed >= 16) AppLogger.info("Nimbo.Perf", "api_json_decode dispatcher=default type=FeedbackSessionResponse body_chars=${body.length} decode_ms=$elapsed", null) }
    }
}
