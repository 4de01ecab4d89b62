/*
 * Parses an HTTP response body into a profile using the repository's Moshi adapter.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotProfileResponse
import app.feedback.HttpResponse
import app.feedback.InvalidResponseException

internal class QbotProfileFetcher(
    private val repository: QbotRepository,
    private val response: HttpResponse
) {
    fun execute(): QbotProfileResponse {
        // A null parse result becomes INVALID_RESPONSE; malformed JSON throws from Moshi itself.
        return repository.api.moshi.adapter(QbotProfileResponse::class.java).fromJson(response.body)
            ?: throw InvalidResponseException.INVALID_RESPONSE
    }
}
