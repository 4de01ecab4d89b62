package app.session2

import app.auth3.AuthSessionInitializer
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.ApiService
import app.feedback.DecodingException
import app.feedback.HttpResponse
import app.feedback.UnexpectedStatusException
import app.model.CommandResult
import com.alnevio.mobile.data.repositories.ControllerEventsResultResponse
import com.alnevio.mobile.data.repositories.GatewayErrorEnvelope
import com.squareup.moshi.Moshi

/**
 * The HTTP gateway of the remote sessions (the graph's `RemoteTaskApi`): requests go out through the
 * app's OkHttp transport ([ApiService]) to the configured API base URL, carry the bearer token and
 * the gateway's user header, and their JSON bodies decode with Moshi. A refusal whose body is a
 * gateway error envelope with a message becomes [ServerMessageException]; other refusals stay
 * [UnexpectedStatusException]. The cloud router it is handed keeps the sessions' routes.
 */
class RemoteGatewayClient internal constructor(
    val endpointConfig: EndpointConfig,
    val httpClient: ApiService,
    val moshi: Moshi,
    val appContext: AuthSessionInitializer,
    internal val cloudRouter: CloudRouter,
) {
    /** Bearer token (none when blank) and gateway user id (none when blank) first; the caller's headers override both. */
    fun buildHeaders(userId: String, accessToken: String, extra: Map<String, String>): LinkedHashMap<String, String> {
        val headers = LinkedHashMap<String, String>()
        if (accessToken.isNotBlank()) headers["Authorization"] = "Bearer $accessToken"
        if (userId.isNotBlank()) headers[USER_ID_HEADER] = userId
        headers.putAll(extra)
        return headers
    }

    /** Sends [method] to [path] under [baseUrl] with [accessToken] and decodes the answer as [type]. */
    suspend fun <T : Any> send(
        path: String,
        method: String,
        baseUrl: String,
        accessToken: String,
        query: Map<String, String>,
        pathSegments: List<String>,
        body: String?,
        headers: Map<String, String>,
        type: Class<T>,
    ): T {
        val url = buildUrl(baseUrl, path, query, pathSegments)
        val response = mapErrors { httpClient.send(url, buildHeaders("", accessToken, headers), method, body, null) }
        return decode(response, type, method, path, url)
    }

    /** Sends [method] to [path] under the configured base URL with the caller's token and decodes the answer as [type]. */
    suspend fun <T : Any> request(
        path: String,
        method: String,
        userId: String,
        accessToken: String,
        query: Map<String, String>,
        body: String?,
        type: Class<T>,
    ): T {
        val url = buildUrl(endpointConfig.getApiBaseUrl(), path, query)
        val response = mapErrors { httpClient.send(url, buildHeaders(userId, accessToken, emptyMap()), method, body, null) }
        return decode(response, type, method, path, url)
    }

    /** GETs [path] and hands the raw body bytes with the response to [decode]. */
    suspend fun <T : Any> get(
        path: String,
        userId: String,
        accessToken: String,
        query: Map<String, String>?,
        type: Class<T>,
        decode: (ByteArray, HttpResponse) -> T,
    ): T {
        val url = buildUrl(endpointConfig.getApiBaseUrl(), path, query ?: emptyMap())
        val response = mapErrors { httpClient.get(url, buildHeaders(userId, accessToken, emptyMap()), null) }
        return try {
            decode(response.body.toByteArray(Charsets.UTF_8), response)
        } catch (e: DecodingException) {
            throw e
        } catch (e: RuntimeException) {
            throw DecodingException(IllegalStateException("Undecodable ${type.simpleName}", e))
        }
    }

    /** Posts one event of [kind] with [payload] to the session's event log and returns the server's receipt. */
    suspend fun postSessionEvents(
        sessionId: String,
        userId: String,
        accessToken: String,
        kind: String,
        payload: Map<String, Any?>,
    ): CommandResult {
        val body = moshi.adapter(Map::class.java).toJson(mapOf("events" to listOf(mapOf("event_type" to kind, "payload" to payload))))
        val response = request(
            "/api/v1/remote/sessions/${encodeSegment(sessionId)}/events",
            "POST",
            userId,
            accessToken,
            emptyMap(),
            body,
            ControllerEventsResultResponse::class.java,
        )
        val result = response.results.firstOrNull() ?: throw EmptyControllerEventResult.INSTANCE
        return CommandResult(result.eventId, result.sequenceNum, result.duplicate)
    }

    private suspend fun mapErrors(block: suspend () -> HttpResponse): HttpResponse =
        try {
            block()
        } catch (e: UnexpectedStatusException) {
            val envelope = e.responseBody?.let { body ->
                try {
                    moshi.adapter(GatewayErrorEnvelope::class.java).fromJson(body)
                } catch (_: Exception) {
                    null
                }
            }
            val message = envelope?.message
            if (message.isNullOrBlank()) throw e
            throw ServerMessageException(e.code, message, envelope?.code)
        }

    /** [response] of [method] [path] (sent to [url]) decoded as [type] by the gateway's decode job. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> decode(response: HttpResponse, type: Class<T>, method: String, path: String, url: String): T =
        GatewayJsonDecodeJob(method, path, response, url, "json", type, this).run() as T

    // The members below are the ones whose continuation frames (app.session2) re-enter them.

    /** A session's events after [afterSequence]: GET /api/v1/remote/sessions/{id}/events. */
    suspend fun pollEvents(sessionId: String?, userId: String?, accessToken: String?, afterSequence: Long?, limit: Int?): Map<*, *> =
        request(
            "/api/v1/remote/sessions/${encodeSegment(sessionId.orEmpty())}/events", "GET", userId.orEmpty(), accessToken.orEmpty(),
            listOfNotNull(afterSequence?.let { "after_sequence_num" to it.toString() }, limit?.let { "limit" to it.toString() }).toMap(), null, Map::class.java,
        )

    /** One artifact of a session's turn: GET /api/v1/remote/sessions/{id}/turns/{turnId}/artifacts/{artifactId}, as a JSON object. */
    suspend fun performRequest(sessionId: String, turnId: String, artifactId: String, headers: Map<String, String>, accessToken: String): Map<*, *> =
        send(
            "/api/v1/remote/sessions/${encodeSegment(sessionId)}/turns/${encodeSegment(turnId)}/artifacts/${encodeSegment(artifactId)}", "GET",
            endpointConfig.getApiBaseUrl(), accessToken, emptyMap(), emptyList(), null, headers, Map::class.java,
        )

    /**
     * Sends [method] to [path] under the configured base URL as the user [userId] with [accessToken],
     * [query] and [body], and decodes the answer as a JSON object (its frame SignedRequestContinuation
     * keeps the [GatewayRequest] it sends).
     */
    suspend fun executeRequest(path: String?, method: String?, userId: String?, accessToken: String?, query: Map<String, String>?, body: String?): Any? {
        val request = GatewayRequest(method ?: "GET", buildUrl(endpointConfig.getApiBaseUrl(), path.orEmpty(), query.orEmpty()), buildHeaders(userId.orEmpty(), accessToken.orEmpty(), emptyMap()), body)
        val response = mapErrors { httpClient.send(request.url, request.headers, request.method, request.body, null) }
        return decode(response, Map::class.java, request.method, path.orEmpty(), request.url)
    }

    /**
     * Sends [method] to [path] under the configured base URL with [body] and [headers], signed for a
     * caller without a user: the X-Client-Timestamp header and "Signature <hmac>" over the method, path,
     * body length and [clientRequestId] with [machineId] ([app.feedback.RequestSigner.createHmacSignature]).
     * Decodes the answer as a JSON object. Its frame RequestSigningContinuation keeps the signature and
     * the [GatewayRequest]; no caller shows the order of its arguments (a guess from the frame's locals).
     */
    suspend fun doRequest(path: String?, method: String?, body: String?, headers: Map<String, String>?, clientRequestId: String?, machineId: String?): Any? {
        val verb = method ?: "POST"
        val contentLength = body?.toByteArray(Charsets.UTF_8)?.size ?: 0
        val signature = app.feedback.RequestSigner.createHmacSignature(contentLength, verb, path.orEmpty(), clientRequestId.orEmpty(), machineId.orEmpty())
        val signed = LinkedHashMap(headers.orEmpty())
        signed["X-Client-Timestamp"] = signature.timestamp
        signed["Authorization"] = "Signature " + signature.signature
        val request = GatewayRequest(verb, buildUrl(endpointConfig.getApiBaseUrl(), path.orEmpty()), signed, body)
        val response = mapErrors { httpClient.send(request.url, request.headers, request.method, request.body, null) }
        return decode(response, Map::class.java, request.method, path.orEmpty(), request.url)
    }

    /** Sends [method] to [path] under [baseUrl] and drops the answer's body. */
    suspend fun sendWithoutResult(path: String?, method: String?, baseUrl: String?, accessToken: String?, query: Map<String, String>?, pathSegments: List<String>?, body: String?, headers: Map<String, String>?) {
        val url = buildUrl(baseUrl ?: endpointConfig.getApiBaseUrl(), path.orEmpty(), query.orEmpty(), pathSegments.orEmpty())
        mapErrors { httpClient.send(url, buildHeaders("", accessToken.orEmpty(), headers.orEmpty()), method ?: "POST", body, null) }
    }

    /**
     * Sends [method] (POST when none) to [path] and its [segments] under the configured base URL as
     * [userId] with [token] and [payload] as its JSON body, through [processor] (this client when
     * none); [onSent] runs once the answer is in, and [onEvents] gets the answer as the session's
     * events. Its frame is ProcessContinuation; no caller shows it (the order of its arguments is
     * the frame's, the rest a guess).
     */
    suspend fun sendRequest(
        processor: RemoteGatewayClient?, sessionId: String?, token: String?, payload: java.io.Serializable?, segments: List<String>?,
        method: String?, path: String?, userId: String?, onSent: (() -> Unit)?, onEvents: ((GatewaySessionEvents) -> Unit)?,
    ): Any? {
        val client = processor ?: this
        val fullPath = segments.orEmpty().fold(path.orEmpty()) { acc, segment -> acc + "/" + encodeSegment(segment) }
        val body = payload?.let { moshi.adapter(Any::class.java).toJson(it) }
        val answer = client.executeRequest(fullPath, method ?: "POST", userId, token, null, body)
        onSent?.invoke()
        onEvents?.invoke(GatewaySessionEvents(sessionId.orEmpty(), answer as? Map<*, *> ?: emptyMap<String, Any?>()))
        return answer
    }

    companion object {
        const val USER_ID_HEADER = "X-Gw-User-Id"

        /** [request] of [client] decoded as a JSON object. */
        @JvmStatic
        suspend fun fetchResponse(client: RemoteGatewayClient?, path: String?, method: String?, userId: String?, accessToken: String?, query: Map<String, String>?, body: String?): Map<*, *> =
            requireNotNull(client).request(path.orEmpty(), method ?: "GET", userId.orEmpty(), accessToken.orEmpty(), query.orEmpty(), body, Map::class.java)

        /** Runs [block] on [client], logging the operation's route and how it ended. */
        @JvmStatic
        suspend fun executeWithLogging(
            client: RemoteGatewayClient?, routing: Any?, operation: String?, path: String?, method: String?,
            userId: String?, accessToken: String?, query: Map<String, String>?, block: (suspend (RemoteGatewayClient) -> Any?)?,
        ): Any? {
            AppLogger.log(LogLevel.INFO, "Alnevio.Gateway", "gateway_request op=$operation method=$method path=$path")
            return try {
                requireNotNull(block)(requireNotNull(client))
            } catch (e: Exception) {
                AppLogger.log(LogLevel.WARN, "Alnevio.Gateway", "gateway_request op=$operation failed=${e.javaClass.simpleName}")
                throw e
            }
        }

        /** [baseURL] without its trailing slashes, then [endpoint], the encoded [pathSegments] and the [query]. */
        @JvmStatic
        fun buildUrl(
            baseURL: String,
            endpoint: String,
            query: Map<String, String> = emptyMap(),
            pathSegments: List<String> = emptyList(),
        ): String {
            val builder = StringBuilder(baseURL.trimEnd('/'))
            builder.append(if (endpoint.startsWith('/')) endpoint else "/$endpoint")
            pathSegments.forEach { builder.append('/').append(encodeSegment(it)) }
            query.entries.forEachIndexed { index, (key, value) ->
                builder.append(if (index == 0) '?' else '&')
                    .append(java.net.URLEncoder.encode(key, "UTF-8"))
                    .append('=')
                    .append(java.net.URLEncoder.encode(value, "UTF-8"))
            }
            return builder.toString()
        }

        private fun encodeSegment(segment: String): String =
            java.net.URLEncoder.encode(segment, "UTF-8").replace("+", "%20")
    }
}
