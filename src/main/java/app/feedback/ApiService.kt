package app.feedback

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.coroutines.executeAsync
import okio.buffer
import java.io.IOException

/**
 * The HTTP transport under [ApiClient]: sends one request through OkHttp and turns the answer into
 * an [HttpResponse]; a status outside 2xx becomes [UnexpectedStatusException], a failed exchange
 * [TransportException].
 */
class ApiService(val httpClient: OkHttpClient) {
    /** Client for scoped requests: no redirects, no connection retry, each request sent once. */
    val scopedClient: Lazy<OkHttpClient> = lazy { ClientProvider(this, 0).invoke() as OkHttpClient }

    /** Client without redirects or connection retry, for raw fetches. */
    val rawClient: Lazy<OkHttpClient> = lazy { ClientProvider(this, 1).invoke() as OkHttpClient }

    suspend fun get(url: String, headers: Map<String, String>, endpoint: RemoteEndpoint? = null): HttpResponse =
        send(request(url, headers, "GET", null, endpoint))

    /**
     * A GET of [path] with [query] as its query string (none when empty) through [rawClient], without redirects or
     * connection retry; the reply's body as text (ApiClient's raw fetch, app/session2/FetchRawJsonCoroutine).
     */
    suspend fun fetchRaw(path: String, query: String, headers: Map<String, String>): String =
        execute(rawClient.value.newCall(buildRequest(if (query.isEmpty()) path else "$path?$query", headers))).body

    /** A GET of [path] whose request carries [tag] as its String tag. */
    suspend fun getTagged(path: String, tag: String, headers: Map<String, String>): HttpResponse =
        send(buildRequest(path, headers).newBuilder().tag(String::class.java, tag).build())

    suspend fun post(url: String, headers: Map<String, String>, body: String?, endpoint: RemoteEndpoint?): HttpResponse =
        send(request(url, headers, "POST", body, endpoint))

    suspend fun postJson(url: String, headers: Map<String, String>, body: String, endpoint: RemoteEndpoint?): HttpResponse =
        send(request(url, headers, "POST", body, endpoint))

    /** Writes a JSON body to the address (an upsert). */
    suspend fun executeSimple(url: String, headers: Map<String, String>, body: String, endpoint: RemoteEndpoint?): HttpResponse =
        send(request(url, headers, "PUT", body, endpoint))

    /** Sends [method] to the address with [body] as its JSON body (none when null, empty where the method needs one). */
    suspend fun send(url: String, headers: Map<String, String>, method: String, body: String?, endpoint: RemoteEndpoint?): HttpResponse =
        send(request(url, headers, method, body, endpoint))

    /** A request with no body to [endpoint] (an absolute URL) by [method] (app.session2's RequestSender). */
    suspend fun execute(endpoint: String, method: String, headers: Map<String, String>): HttpResponse =
        send(endpoint, headers, method, null, null)

    /** A POST of [body] (empty when null, as the sign-out request sends none) with [headers]. */
    suspend fun send(url: String, body: String?, headers: Map<String, String>): HttpResponse = send(url, headers, "POST", body, null)

    /** A POST of [payload] to the address (the SSO token exchange's body). */
    suspend fun postPayload(url: String, headers: Map<String, String>, payload: String): HttpResponse = post(url, headers, payload, null)

    /** A PUT with no body to the preference's address, its values in [headers] (PreferenceWriter; a guess from the names). */
    suspend fun writePreference(url: String, headers: Map<String, String>): HttpResponse = send(url, headers, "PUT", null, null)

    /** A POST with no body to the store's address, its values in [headers] (PendingEventSaver; a guess from the names). */
    suspend fun sendRaw(url: String, headers: Map<String, String>): HttpResponse = send(url, null, headers)

    // KeyedFetchLambda's and ActionStatus's reads.
    /** A GET of [url] tried up to three times while the transport fails (a guess at the count); the last failure is thrown. */
    suspend fun fetchWithRetry(url: String, headers: Map<String, String>): HttpResponse {
        var last: java.io.IOException? = null
        repeat(3) {
            try { return get(url, headers) } catch (e: java.io.IOException) { last = e }
        }
        throw last!!
    }

    /**
     * The models of the environment [environmentID] (FetchEnvironmentModelsSuspend): a GET of
     * /api/v1/remote/environments/{id}/models at the API base, [traceParent] sent as its `traceparent` header (the
     * path is a guess after the environment's model-preferences address; no file shows it).
     */
    suspend fun fetchEnvironmentModels(environmentID: String, traceParent: String, headers: Map<String, String>): HttpResponse {
        val base = app.auth3.EndpointConfig.getApiBaseUrl().trimEnd('/')
        val id = network.protocol.Preconditions.encodePathSegment(environmentID)
        return get("$base/api/v1/remote/environments/$id/models", headers + ("traceparent" to traceParent))
    }

    /** A GET of the status at [url] (ActionStatus). */
    suspend fun getStatus(url: String, headers: Map<String, String>): HttpResponse = get(url, headers)

    /** Opens [pipePath] for a streamed reply: a GET, or a POST of [body] when one is given. */
    suspend fun sendStream(pipePath: String, body: String?, headers: Map<String, String>): HttpResponse =
        send(request(pipePath, headers + ("Accept" to "text/event-stream"), if (body == null) "GET" else "POST", body, null))

    // The control requests SessionRouteCoroutine routes.
    /** A PATCH of [patchJson] to the address [sessionId]. */
    suspend fun patch(sessionId: String, extraHeaders: Map<String, String>, patchJson: String?): HttpResponse =
        send(sessionId, extraHeaders, "PATCH", patchJson, null)

    /** A DELETE of the address [url], with [body] as its JSON body when given. */
    suspend fun delete(url: String, headers: Map<String, String>, body: String?): HttpResponse = send(url, headers, "DELETE", body, null)

    /** [request] sent once, tagged with [safeEndpoint] for the request log. */
    suspend fun execute(request: Request, safeEndpoint: RemoteEndpoint): HttpResponse =
        send(request.newBuilder().tag(RemoteEndpoint::class.java, safeEndpoint).build())

    /** A GET of [sessionId] (an address) whose reply is read up to [max] bytes. */
    suspend fun getWithBudget(sessionId: String, extraHeaders: Map<String, String>, max: Long, endpoint: RemoteEndpoint?): HttpResponse =
        executeWithBudget(request(sessionId, extraHeaders, "GET", null, endpoint), endpoint, max, false)

    /**
     * [endpoint] sent tagged with [safeEndpoint], its reply read up to [requestBudgetBytes] bytes (a longer one fails);
     * with [disableRetry], through the client that sends each request once.
     */
    suspend fun executeWithBudget(endpoint: Request, safeEndpoint: RemoteEndpoint?, requestBudgetBytes: Long, disableRetry: Boolean): HttpResponse {
        val request = if (safeEndpoint == null) endpoint else endpoint.newBuilder().tag(RemoteEndpoint::class.java, safeEndpoint).build()
        return sendCapped(if (disableRetry) scopedClient.value else httpClient, request, requestBudgetBytes)
    }

    private fun request(url: String, headers: Map<String, String>, method: String, json: String?, endpoint: RemoteEndpoint?): Request {
        // A method that must carry a body (POST, PUT, PATCH) is sent with an empty one when none is given.
        val builder = buildRequest(url, headers).newBuilder()
            .method(method, (json ?: "".takeIf { method in BODY_METHODS })?.toRequestBody(JSON))
        if (endpoint != null) builder.tag(RemoteEndpoint::class.java, endpoint)
        return builder.build()
    }

    private suspend fun send(request: Request): HttpResponse = execute(httpClient.newCall(request))

    // CloudDiscoveryJob's request.
    /**
     * Sends [method] with [body]'s JSON through the scoped client, waiting [HttpJsonPost.readTimeoutMillis] for the
     * answer and reading at most [maxResponseBytes] of it.
     */
    suspend fun sendRequest(
        method: String, url: String, headers: Map<String, String>, body: HttpJsonPost, maxResponseBytes: Int, endpoint: RemoteEndpoint,
    ): HttpResponse {
        val request = request(url, headers, method, body.body, endpoint)
        val http = scopedClient.value.newBuilder().readTimeout(body.readTimeoutMillis, java.util.concurrent.TimeUnit.MILLISECONDS).build()
        return sendCapped(http, request, maxResponseBytes.toLong())
    }

    /** [request] sent through [http], its reply's body read up to [maxBytes] bytes. */
    private suspend fun sendCapped(http: OkHttpClient, request: Request, maxBytes: Long): HttpResponse {
        val response = try {
            http.newCall(request).executeAsync()
        } catch (e: IOException) {
            throw TransportException(e)
        }
        return response.use {
            if (!it.isSuccessful) throw UnexpectedStatusException(it.code, null, it.header("X-Request-Id"))
            // The body, capped at maxBytes, read by the reader and its block.
            @Suppress("UNCHECKED_CAST")
            val read = ConsumeSourceCoroutine(2, null) as suspend (okio.BufferedSource) -> String
            HttpResponse(it.headers.toMultimap(), it.code, ErrorBodyReader(it, maxBytes, read).read())
        }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
        private val BODY_METHODS = setOf("POST", "PUT", "PATCH")

        /** A DELETE of [url] with [body] as its JSON body (none when null). */
        fun buildDeleteRequest(url: String, body: String?, headers: Map<String, String>): Request =
            buildRequest(url, headers).newBuilder().delete(body?.toRequestBody(JSON)).build()

        fun buildRequest(url: String, headers: Map<String, String>): Request {
            val builder = Request.Builder().url(url)
            headers.forEach { (name, value) -> builder.header(name, value) }
            return builder.build()
        }

        /** Runs the call (cancelled with the coroutine) and reads the whole body as text. */
        suspend fun execute(call: Call): HttpResponse {
            val response = try {
                call.executeAsync()
            } catch (e: IOException) {
                throw TransportException(e)
            }
            return response.use {
                val body = try {
                    it.body.string()
                } catch (e: IOException) {
                    throw TransportException(e)
                }
                if (!it.isSuccessful) {
                    throw UnexpectedStatusException(it.code, body.ifBlank { null }, it.header("X-Request-Id"))
                }
                HttpResponse(it.headers.toMultimap(), it.code, body)
            }
        }
    }
}
