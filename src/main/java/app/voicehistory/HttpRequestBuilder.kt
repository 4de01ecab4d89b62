package app.voicehistory

import app.auth3.EndpointConfig
import app.feedback.ApiService
import app.feedback.UnexpectedStatusException
import app.voice3.PlanFetcher
import app.voice3.VoiceHttpResponse

/**
 * The voice history repository's transport (graph key 143): one request to the API base URL the
 * endpoint configuration gives, with the bearer token, any method. A status other than 2xx comes
 * back as the response, so the repository reads it itself (a 401 refreshes the token).
 */
class HttpRequestBuilder(
    private val config: EndpointConfig,
    private val http: ApiService,
) : PlanFetcher {
    override suspend fun request(path: String, method: String, body: String?, accessToken: String): VoiceHttpResponse {
        val baseUrl = config.getApiBaseUrl().trimEnd('/')
        return try {
            val reply = http.send("$baseUrl$path", mapOf("Authorization" to "Bearer $accessToken"), method, body, null)
            VoiceHttpResponse(reply.code, reply.body.orEmpty())
        } catch (error: UnexpectedStatusException) {
            VoiceHttpResponse(error.code, error.responseBody.orEmpty())
        }
    }
}
