package app.automation

import app.diagnostics.AppLogger
import app.feedback.ApiClient
import app.feedback.DecodingException
import app.feedback.FeedbackApiError
import java.util.concurrent.CancellationException

suspend fun ApiClient.jsonMapDecodeCoroutine(body: String): Any? {
    val start = System.nanoTime()
    return try {
        (moshi.adapter(Map::class.java).fromJson(body)
            ?: throw DecodingException(IllegalStateException("Moshi returned null for type Map")))
    } catch (ex: CancellationException) {
        throw ex
    } catch (error: FeedbackApiError) {
        throw error
    } catch (ex: Exception) {
        AppLogger.info("Acme.Network", "Decoding failed error_type=${ex.javaClass.simpleName}", null)
        throw DecodingException(ex)
    } finally {
        val elapsedMillis = (System.nanoTime() - start) / 1_000_000
        if (elapsedMillis >= 16) {
            AppLogger.info(
                "Acme.Perf",
                "api_json_decode dispatcher=default type=Map body_chars=${body.length} decode_ms=$elapsedMillis",
                null,
            )
        }
    }
}
