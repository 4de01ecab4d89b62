/*
 * Parses a JSON body into a Map on the Default dispatcher with the client's Moshi. Decode failures
 * are wrapped in DecodingException, and slow decodes are logged.
 */
package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.network.ApiException
import app.feedback.DecodingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class JsonMapDecoder(
    private val client: ApiClient,
    private val body: String,
) {
    suspend fun decode(): Map<*, *> =
        withContext(Dispatchers.Default) {
            val startNanos = System.nanoTime()
            try {
                // A body of literal null parses to null and is treated as a failure.
                client.moshi.adapter(Map::class.java).fromJson(body)
                    ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map"))
            } catch (error: CancellationException) {
                // Cancellation and ApiException pass through unwrapped, so callers still see them
                // as those types.
                throw error
            } catch (error: ApiException) {
                throw error
            } catch (error: Exception) {
                // Only the exception class name is logged, never the body.
                AppLogger.error(
                    "Sample.Network",
                    "Decoding failed error_type=${error::class.java.simpleName}",
                    null,
                )
                throw DecodingException(error)
            } finally {
                val durationMs = (System.nanoTime() - startNanos) / 1_000_000
                // This runs on success and failure alike. For example, a 20 ms decode is logged
                // and a 15 ms one is not.
                if (durationMs >= 16L) {
                    AppLogger.info(
                        "Sample.Perf",
                        "api_json_decode dispatcher=default type=Map body_chars=${body.length} decode_ms=$durationMs",
                        null,
                    )
                }
            }
        }
}
