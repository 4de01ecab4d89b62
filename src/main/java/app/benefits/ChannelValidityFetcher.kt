/*
 * Sends a GET for a channel code's validity with the repository's OkHttp client and reads the JSON
 * body through Moshi into a Boolean.
 */
package app.benefits

import okhttp3.Request.Builder
import okhttp3.coroutines.executeAsync
import app.feedback.RemoteEndpoint
import com.alnevio.mobile.features.credits.ChannelValidity

internal class ChannelValidityFetcher(
    private val baseUrl: String,
    private val channelId: String,
    private val repository: InvitationViewModel,
) {
    suspend fun fetch(): Boolean {
        val endpoint = RemoteEndpoint.REGISTRATION_CHANNEL_VALIDITY
        val httpRequest = Builder()
            .url("${baseUrl.trimEnd('/')}/api/v1/channel-codes/$channelId/validity")
            .tag(RemoteEndpoint::class.java, endpoint)
            .method("GET", null)
            .build()
        val response = repository.httpClient.newCall(httpRequest).executeAsync()
        // A non-2xx code closes the response and throws IllegalStateException, which
        // ChannelValidationTask maps to ERROR.
        check(response.code in 200..299) { response.close(); "Check failed." }
        val body = repository.moshi.adapter(ChannelValidity::class.java).fromJson(response.body.string())
        // A null body or a null valid field throws rather than defaulting to false.
        return body?.valid ?: throw IllegalStateException("Missing validity")
    }
}
