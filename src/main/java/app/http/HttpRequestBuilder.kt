package app.http

import app.auth3.EndpointConfig
import app.feedback.ApiService
import app.feedback.UnexpectedStatusException
import app.voice3.PlanFetcher
import app.voice3.VoiceHttpResponse

/**
 * The voice API's transport: one request to the configured API base URL plus [path], with the
 * access token as a bearer header. A status other than 2xx comes back as the response (the voice
 * repositories read it themselves: a 401 refreshes the token once).
 */
class HttpRequestBuilder(
    private val config: EndpointConfig,
    private val httpClient: ApiService,
) : PlanFetcher {
    override suspend fun request(path: String, method: String, body: String?, accessToken: String): VoiceHttpResponse {
        // Trailing slashes are trimmed so the appended path never produces a double slash.
        val url = config.getApiBaseUrl().trimEnd('/') + path
        return try {
            val reply = httpClient.send(url, mapOf("Authorization" to "Bearer $accessToken"), method, body, null)
            VoiceHttpResponse(reply.code, reply.body)
        } catch (error: UnexpectedStatusException) {
            VoiceHttpResponse(error.code, error.responseBody.orEmpty())
        }
    }
}
