package app.session2

import app.auth3.EndpointConfig
import app.feedback.ApiClient
import app.feedback.HttpResponse
import app.model.GlassesPairing as GlassesPairingSet
import com.alnevio.mobile.data.repositories.GlassesPairingResponseDTO
import java.net.URLEncoder
import kotlinx.coroutines.withContext

class GlassesPairingApi(val apiClient: ApiClient) {
    companion object {
        @JvmStatic
        fun pairingPath(s1: String): String {
            // Form encoding also escapes '/' as %2F and a literal '+' as %2B, so the id stays one
            // path segment and the replace below touches only encoded spaces. For example, 'a b/c'
            // becomes 'a+b%2Fc' and then 'a%20b%2Fc'.
            val s2 = URLEncoder.encode(s1, "UTF-8")
            // URLEncoder writes spaces as '+', the path needs %20
            val escaped = s2.replace("+", "%20")
            return "/sash/api/v1/glasses/pairings/$escaped"
        }

        @JvmStatic
        fun defaultHeaders(): Map<String, String> {
            // EndpointConfig.appID is read on every call, so each request carries its current
            // value.
            return mapOf("x-alnevio-appid" to EndpointConfig.appID)
        }
    }

    /**
     * Uses the collection path without an id and builds the URL with no query parameters.
     */
    suspend fun listPairings(): GlassesPairingSet {
        val client = this.apiClient
        val rq = defaultHeaders()
        val endLabel = "/sash/api/v1/glasses/pairings"
        val url = client.buildRequestUrl(endLabel, emptyMap<String, String>())
        // requestWithRetry runs this lambda to perform the fetch, so every time it runs, it reuses
        // the url and headers computed above.
        val response = client.requestWithRetry(endLabel, true, true) { HeaderedFetchCoroutine(client, url, rq).invokeSuspend(it) as HttpResponse }
        val body = (response as HttpResponse).body
        val dispatcher = client.config
        return withContext(dispatcher) { GlassesPairingDecoder(client, body).decode() }.toDomain()
    }

    suspend fun approvePairing(s1: String): GlassesPairingSet {
        val client = this.apiClient
        val headers = defaultHeaders()
        // The action is appended after the escaped id, so an id that contains '/' cannot change
        // which action segment is addressed.
        val path = pairingPath(s1) + "/approve"
        val url = client.buildRequestUrl(path, emptyMap<String, String>())
        val response = client.requestWithRetry(path, true, true) { CachedRequestContinuation(client, url, headers)(it) as HttpResponse }
        val body = (response as HttpResponse).body
        val dispatcher = client.config
        return withContext(dispatcher) { GlassesPairingDecoder(client, body).decode() }.toDomain()
    }

    suspend fun cancelPairing(s1: String): GlassesPairingSet {
        val client = this.apiClient
        val headers = defaultHeaders()
        val path = pairingPath(s1) + "/cancel"
        val url = client.buildRequestUrl(path, emptyMap<String, String>())
        val response = client.requestWithRetry(path, true, true) { HeaderedFetchCoroutine(client, url, headers).invokeSuspend(it) as HttpResponse }
        val body = (response as HttpResponse).body
        val dispatcher = client.config
        return withContext(dispatcher) { client.decodeGlassesPairing(body) }.toDomain()
    }

    suspend fun getPairing(s1: String): GlassesPairingSet {
        val client = this.apiClient
        val path = pairingPath(s1)
        val headers = defaultHeaders()
        val url = client.buildRequestUrl(path, emptyMap<String, String>())
        val response = client.requestWithRetry(path, true, true) { MappedRequestCall(client, url, headers).fetch(it) }
        // The lambda here does not cast its own result, so the HttpResponse cast happens at this
        // point.
        val body = (response as HttpResponse).body
        val dispatcher = client.config
        return withContext(dispatcher) { decodeGlassesPairing(client, body) }.toDomain()
    }

    /** The account's glasses subscription: GET /sash/api/v1/glasses/subscription (the frame keeps the API client). */
    suspend fun getSubscription(): String = apiClient.executeWithHeaders("/sash/api/v1/glasses/subscription", emptyMap(), defaultHeaders()).body

    /** One invoice of that subscription: GET /sash/api/v1/glasses/invoices/{id}. */
    suspend fun getInvoice(invoiceId: String?): String =
        apiClient.executeWithHeaders("/sash/api/v1/glasses/invoices/" + URLEncoder.encode(invoiceId.orEmpty(), "UTF-8").replace("+", "%20"), emptyMap(), defaultHeaders()).body
}
