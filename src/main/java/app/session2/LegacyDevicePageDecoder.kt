/*
 * Decodes a legacy device page from JSON with Moshi on the default dispatcher. A null result
 * becomes a DecodingException, and other unexpected exceptions are logged by type and then
 * wrapped. Decodes lasting 16 ms or more are logged with the body length.
 */
package app.session2

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import com.alnevio.mobile.data.repositories.LegacyDevicePage
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun ApiClient.decodeLegacyDevicePage(json: String): LegacyDevicePage {
    val d = Dispatchers.Default
    return withContext(d) {
        val start = System.nanoTime()
        try {
            moshi.adapter(LegacyDevicePage::class.java).fromJson(json)
                ?: throw DecodingException(
                    IllegalStateException("Moshi returned null for type LegacyDevicePage")
                )
        } catch (e: CancellationException) {
            // Coroutine cancellation has to pass through unchanged, so it is caught before the
            // general Exception branch.
            throw e
        } catch (e: FeedbackApiError) {
            // API errors also skip wrapping and logging and reach the caller as they are.
            throw e
        } catch (e: Exception) {
            AppLogger.info(
                "Alnevio.Network",
                "Decoding failed error_type=${e.javaClass.simpleName}",
                null
            )
            throw DecodingException(e)
        } finally {
            // This runs on success and on failure alike; integer division floors, so 15.9 ms
            // counts as 15 and is not logged.
            val ms = (System.nanoTime() - start) / 1_000_000
            if (ms >= 16L) {
                AppLogger.info(
                    "Alnevio.Perf",
                    "api_json_decode dispatcher=default type=LegacyDevicePage body_chars=" +
                        json.length + " decode_ms=" + ms,
                    null
                )
            }
        }
    }
}
