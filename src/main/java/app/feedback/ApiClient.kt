/*
 * Sends HTTP requests through an injected transport with a bearer credential taken from the
 * credential store, and builds their URLs and headers. Most requests resolve their URL against the
 * provider's base URL and pass through requestWithRetry, which hands the block the stored token
 * and retries once after a 401. The scoped calls (fetchMcpConnection, awaitResult,
 * sendScopedRequest) work differently: they validate a caller-supplied base URL strictly, capture
 * the credential epoch first, and run verifyScopeCurrent after success and after failure. The
 * shared state is the credential store's snapshot (token, epoch, refresh) and baseUrlProvider, and
 * both are read fresh on each call.
 */
package app.feedback

import app.credentials.CredentialStore
import app.diagnostics.AppLogger
import app.session2.remoteRequest
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.net.URI
import java.net.URLEncoder
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

/**
 * baseUrlProvider is volatile and is invoked on every URL build and scope check, so swapping it
 * affects only requests built afterwards.
 */
class ApiClient(
    val transport: ApiService,
    @JvmField val moshi: Moshi,
    val config: CoroutineDispatcher,
    val credentialStore: CredentialStore,
    @Volatile var baseUrlProvider: () -> String,
    val extraHeadersProvider: () -> Map<String, String>,
) {
    fun buildUrl(baseUrl: String, path: String, queryParams: Map<String, String>, pathSegments: List<String>): String {
        // A base with no authority (a null rawAuthority) or one that URI cannot parse both end in
        // the same exception.
        val authority = try { URI(baseUrl).rawAuthority } catch (_: Throwable) { null } ?: throw InvalidBaseUrlException.INVALID_BASE_URL
        val parsed = try { baseUrl.toHttpUrlOrNull() } catch (_: IllegalArgumentException) { null } ?: throw InvalidBaseUrlException.INVALID_BASE_URL
        if (authority.contains('@') || !parsed.isHttps || parsed.username.length > 0 || parsed.password.length > 0 ||
            parsed.query != null || parsed.fragment != null
        ) throw InvalidBaseUrlException.INVALID_BASE_URL
        // path is put into encodedPath without escaping, so it must start with exactly one slash
        // and may not hold '?', '#', '\\', '%' or dot segments. Only pathSegments go through
        // OkHttp's encoding.
        if (!path.startsWith('/') || path.startsWith("//", false) || path.any { it == '?' || it == '#' || it == '\\' } ||
            path.split('/').any { it == "." || it == ".." || it.contains('%') } ||
            pathSegments.any { segment -> segment.isEmpty() || segment == "." || segment == ".." || segment.any(Char::isISOControl) }
        ) throw InvalidUrlException.INVALID_URL
        return parsed.newBuilder().encodedPath(parsed.encodedPath.trimEnd('/') + path).apply {
            pathSegments.forEach(::addPathSegment)
            queryParams.forEach { (key, value) -> addQueryParameter(key, value) }
        }.build().toString()
    }

    /** The transport under the name ActionStatus reads. */
    val apiService: ApiService get() = transport

    /**
     * Header precedence runs lowest to highest: provider headers, then Authorization, then extra,
     * so extra can replace Authorization. Keys match exactly, including case. A blank token adds
     * no Authorization header.
     */
    fun buildHeaders(accessToken: String, extra: Map<String, String>): LinkedHashMap<String, String> {
        val headers = LinkedHashMap(extraHeadersProvider.invoke())
        if (!accessToken.isBlank()) headers["Authorization"] = "Bearer $accessToken"
        headers.putAll(extra)
        return headers
    }

    /** [buildHeaders] for a token that may be missing (no Authorization) and values of any type (sent as text; null ones left out). */
    @JvmName("buildHeadersOf")
    fun buildHeaders(accessToken: String?, extra: Map<String, Any?>?): LinkedHashMap<String, String> =
        buildHeaders(accessToken.orEmpty(), extra.orEmpty().mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap())

    fun buildRequestUrl(path: String, queryParams: Map<String, String>): String {
        val base = baseUrlProvider.invoke().trimEnd('/')
        if (base.isBlank()) throw InvalidBaseUrlException.INVALID_BASE_URL
        val start = "$base/${path.trimStart('/')}"
        if (queryParams.isEmpty()) return start
        val queryString = queryParams.entries.joinToString("&") { (k, v) -> "${URLEncoder.encode(k, "UTF-8")}=${URLEncoder.encode(v, "UTF-8")}" }
        return "$start?$queryString"
    }

    /**
     * The epoch of the current snapshot is the credential generation that the scoped calls compare
     * against later.
     */
    fun currentEpoch(): Long = credentialStore.snapshot().epoch

    /** The client's credential configuration ([ApiClientConfig] in [CredentialStore.ref]), as the auth bootstrap wires its refresh. */
    val configState: CredentialStore get() = credentialStore

    /**
     * The URL is built once, so a retry goes to the same URL even if the base changes in between.
     * Only the headers are rebuilt, with the token the retry logic passes in.
     */
    suspend fun executeRequest(path: String, queryParams: Map<String, String> = emptyMap(), allowRefresh: Boolean = true, endpoint: RemoteEndpoint? = null, extraHeaders: Map<String, String> = emptyMap(), method: String = "GET"): HttpResponse {
        val url = buildRequestUrl(path, queryParams)
        return requestWithRetry(path, allowRefresh, true) { accessToken ->
            transport.send(url, buildHeaders(accessToken, extraHeaders), method, null, endpoint)
        }
    }

    /** Sends [method] to [path] with [requestBody] as its JSON body (none when null), with the same 401 retry. */
    suspend fun executeRequest(path: String, method: String, requestBody: String?): HttpResponse {
        // Refresh and missing-credential logging are both on here.
        val url = buildRequestUrl(path, emptyMap())
        return requestWithRetry(path) { accessToken -> transport.send(url, buildHeaders(accessToken, emptyMap()), method, requestBody, null) }
    }

    // Cancels the request when the scope check fails or the base URL or credential changed meanwhile.
    suspend fun verifyScopeCurrent(epoch: Long, expectedBaseUrl: String, check: suspend () -> Boolean, expectedToken: String?) {
        // check runs before the coroutine's cancellation is tested, so a cancel during check
        // surfaces as that cancellation. A null expectedToken skips the token comparison, but a
        // blank stored token still cancels. The exception thrown is the type the callers below
        // rethrow untouched.
        val current = check()
        coroutineContext.ensureActive()
        val baseUrl = baseUrlProvider.invoke()
        val snapshot = credentialStore.snapshot()
        if (!current || baseUrl != expectedBaseUrl || snapshot.epoch != epoch || snapshot.token.isBlank() || expectedToken != null && snapshot.token != expectedToken) {
            AppLogger.logger.logInfo("Alnevio.Network", "scoped_raw_cancelled reason=scope_changed", null)
            throw CancellationException("Raw request scope is no longer current")
        }
    }

    // On a 401 the request is retried once with a newer or refreshed credential of the same epoch.
    suspend fun requestWithRetry(path: String, allowRefresh: Boolean = true, logMissingCredential: Boolean = true, block: suspend (String) -> HttpResponse): HttpResponse {
        // The snapshot is taken once, and its epoch and refresh function govern the retry. An
        // empty token still calls block, and buildHeaders then omits Authorization.
        val snapshot = credentialStore.snapshot()
        val accessToken = snapshot.token
        if (logMissingCredential && accessToken.isEmpty()) AppLogger.logger.logInfo("Alnevio.Network", "request_missing_credential path=$path", null)
        try {
            return block(accessToken)
        } catch (e: UnexpectedStatusException) {
            // Only a 401 carried by UnexpectedStatusException is handled, and not for paths
            // containing the refresh endpoint, so the refresh call's own 401 propagates. There is
            // at most one retry, and any failure of the retry escapes as is.
            if (!allowRefresh || e.code != 401 || path.contains("deviceToken/refresh")) throw e
            val current = credentialStore.snapshot()
            val currentToken = current.token
            // If the first attempt had no credential and one has since been stored, the retry uses
            // it without checking the epoch.
            if (accessToken.isEmpty() && currentToken.isNotEmpty()) {
                AppLogger.logger.logInfo("Alnevio.Network", "401 retry reason=credential_filled", null)
                return block(currentToken)
            }
            // Once the epoch has moved, the original 401 is rethrown rather than retried. For
            // example, a request sent under epoch 3 that finds the store at epoch 4 fails.
            if (current.epoch != snapshot.epoch) {
                AppLogger.logger.logInfo("Alnevio.Network", "401 retry skipped reason=stale_credential_epoch", null)
                throw e
            }
            // Another non-empty token in the same epoch, such as one stored by a concurrent
            // refresh, is reused only if the store confirms it is current. That avoids a second
            // refresh.
            if (currentToken.isNotEmpty() && currentToken != accessToken) {
                if (!credentialStore.isCurrent(snapshot.epoch, currentToken)) throw e
                AppLogger.logger.logInfo("Alnevio.Network", "401 retry reason=current_credential", null)
                return block(currentToken)
            }
            // The refresh function comes from the original snapshot. Without one, the 401 stands.
            val refresh = snapshot.refresh ?: throw e
            AppLogger.logger.logInfo("Alnevio.Network", "Intercepted 401; attempting token refresh before retry", null)
            // Cancellation passes through. Any other refresh failure is swapped for the original
            // 401 so the caller sees the HTTP error.
            val refreshed = try {
                refresh(snapshot.epoch)
            } catch (retry: CancellationException) {
                throw retry
            } catch (_: Exception) {
                AppLogger.logger.logWarn("Alnevio.Network", "Token refresh failed; propagating original 401", null)
                throw e
            }
            // A refreshed token is used only if it is still current for the starting epoch.
            if (!credentialStore.isCurrent(snapshot.epoch, refreshed)) {
                AppLogger.logger.logInfo("Alnevio.Network", "401 retry skipped reason=stale_credential_epoch", null)
                throw e
            }
            AppLogger.logger.logInfo("Alnevio.Network", "Token refresh succeeded; retrying original request", null)
            return block(refreshed)
        }
    }

    /**
     * This is a GET through transport.get, with caller headers overriding Authorization and
     * provider headers.
     */
    suspend fun executeWithHeaders(path: String, queryParams: Map<String, String> = emptyMap(), headers: Map<String, String> = emptyMap(), allowRefresh: Boolean = true, logMissingCredential: Boolean = true): HttpResponse {
        val url = buildRequestUrl(path, queryParams)
        return requestWithRetry(path, allowRefresh, logMissingCredential) { accessToken -> transport.get(url, buildHeaders(accessToken, headers), null) }
    }

    /**
     * This is a POST that always allows refresh. A null body is passed through to the transport.
     */
    suspend fun executeWithBody(path: String, body: String? = null, headers: Map<String, String> = emptyMap(), logMissingCredential: Boolean = true): HttpResponse {
        val url = buildRequestUrl(path, emptyMap())
        return requestWithRetry(path, true, logMissingCredential) { accessToken -> transport.post(url, buildHeaders(accessToken, headers), body, null) }
    }

    /**
     * This uses the transport's executeSimple with only provider and Authorization headers.
     */
    suspend fun executeSimple(path: String, body: String): HttpResponse {
        val url = buildRequestUrl(path, emptyMap())
        return requestWithRetry(path) { accessToken -> transport.executeSimple(url, buildHeaders(accessToken, emptyMap()), body, null) }
    }

    /**
     * Ids are checked to be safe as single path segments: non-blank, at most 256 characters, no
     * surrounding whitespace, not dot segments, and no control characters or / \ ? # %. The
     * request bypasses requestWithRetry, so a 401 is not retried, and it bypasses buildHeaders, so
     * provider headers are not sent.
     */
    suspend fun fetchMcpConnection(serverId: String, connectionId: String, apiKey: String, baseUrl: String, userId: String, accessToken: String, check: suspend () -> Boolean): HttpResponse {
        listOf(serverId, connectionId).forEach { segment ->
            require(segment.isNotBlank() && segment.length <= 256 && segment == segment.trim() && segment !in setOf(".", "..") && segment.none { it.isISOControl() || it in "/\\?#%" })
        }
        // The key must be between 1 and 8192 bytes once encoded as UTF-8.
        require(apiKey.toByteArray(Charsets.UTF_8).size in 1..8_192)
        require(userId.isNotBlank() && userId.none(Char::isISOControl))
        val snapshot = credentialStore.snapshot()
        // The caller's token must be the one stored now, and verifyScopeCurrent later pins to it
        // as well.
        require(accessToken.isNotBlank() && accessToken == snapshot.token)
        val endpoint = RemoteEndpoint.APPHUB_API_KEY
        val url = buildUrl(baseUrl, "/apphub/api/v1/me/mcp-servers/$serverId/connections/$connectionId", emptyMap(), emptyList())
        // removePrefix keeps a token that already starts with "Bearer " from being prefixed twice
        // in the route header.
        val headers = mapOf("Authorization" to "Bearer $accessToken", "X-GwRoute-Token" to "Bearer ${accessToken.removePrefix("Bearer ")}", "X-Gw-User-Id" to userId)
        val epoch = snapshot.epoch
        // The scope is checked before sending, after a reply, and after a failure, so a stale
        // scope always surfaces as cancellation instead of the reply or error.
        verifyScopeCurrent(epoch, baseUrl, check, accessToken)
        return try {
            // The body is the JSON object {"api_key": apiKey}.
            val body = moshi.adapter(Map::class.java).toJson(mapOf("api_key" to apiKey))
            val response = transport.postJson(url, headers, body, endpoint)
            verifyScopeCurrent(epoch, baseUrl, check, accessToken)
            response
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            verifyScopeCurrent(epoch, baseUrl, check, accessToken)
            throw e
        }
    }

    /**
     * The URL comes from the caller's base and goes through buildUrl's validation.
     * requestWithRetry is keyed by endpoint.path for its log line and refresh-path test.
     */
    suspend fun awaitResult(
        path: String,
        baseUrl: String,
        check: suspend () -> Boolean,
        timeoutMillis: Long,
        endpoint: RemoteEndpoint,
    ): HttpResponse {
        // A zero or negative timeout fails with IllegalArgumentException before any request.
        require(timeoutMillis > 0)
        val url = buildUrl(baseUrl, path, emptyMap(), emptyList())
        val epoch = currentEpoch()
        // The reply is read from this ref, and requestWithRetry's return value is dropped. If the
        // ref is still unset after the call, the call fails with IllegalStateException.
        val result = Ref.ObjectRef<HttpResponse>()
        return try {
            requestWithRetry(endpoint.path, block = FetchDataCoroutine(this, epoch, baseUrl, check, result, url, timeoutMillis, endpoint))
            verifyScopeCurrent(epoch, baseUrl, check, null)
            result.element ?: error("Required value was null.")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            verifyScopeCurrent(epoch, baseUrl, check, null)
            throw e
        }
    }

    /**
     * Method and body combinations are enforced up front: GET, POST, PUT or DELETE. A JSON body
     * needs POST or PUT, PUT needs a JSON body, and a file upload needs POST with no JSON body.
     */
    suspend fun sendScopedRequest(path: String, method: String, baseUrl: String, check: suspend () -> Boolean, headers: Map<String, String> = emptyMap(), queryParams: Map<String, String> = emptyMap(), maxBodyBytes: Long, endpoint: RemoteEndpoint, authenticated: Boolean = true, jsonBody: HttpJsonPost? = null, fileUpload: HttpFilePost? = null, pathSegments: List<String> = emptyList()): HttpResponse {
        require(method in setOf("GET", "POST", "PUT", "DELETE")) { "Unsupported scoped method" }
        require(jsonBody == null || method == "POST" || method == "PUT") { "JSON body requires POST or PUT" }
        require(method != "PUT" || jsonBody != null) { "PUT requires a JSON body" }
        require(fileUpload == null || method == "POST" && jsonBody == null)
        // Unauthenticated requests may only be GET. authenticated is also passed to
        // requestWithRetry as both allowRefresh and logMissingCredential.
        require(authenticated || method == "GET") { "Unauthenticated scope requests must be GET" }
        require(maxBodyBytes >= 0L) { "maxBodyBytes must be non-negative" }
        // Callers may not set Authorization, Cookie or Host in any letter case.
        headers.keys.forEach { header ->
            require(!header.equals("Authorization", ignoreCase = true) && !header.equals("Cookie", ignoreCase = true) && !header.equals("Host", ignoreCase = true)) {
                "Scoped credential and authority headers cannot be overridden"
            }
        }
        val url = buildUrl(baseUrl, path, queryParams, pathSegments)
        val epoch = currentEpoch()
        return try {
            val response = requestWithRetry(endpoint.path, authenticated, authenticated, HttpRequestContinuation(this, epoch, baseUrl, check, authenticated, headers, method, url, maxBodyBytes, endpoint, jsonBody, fileUpload))
            // This check passes null as the token, so a token rotated within the same epoch does
            // not cancel the request, but a changed epoch or base URL does.
            verifyScopeCurrent(epoch, baseUrl, check, null)
            response
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            verifyScopeCurrent(epoch, baseUrl, check, null)
            throw e
        }
    }

    /**
     * A [method] request to [path] under [userId]'s base URL with [accessToken], its JSON reply read as
     * [responseType]; [extraHeaders] override [headers]. A reply outside 2xx fails.
     */
    suspend fun <T> send(path: String, method: String, userId: String, accessToken: String, query: Map<String, String>, headers: Map<String, String>, bodyJson: String?, extraHeaders: Map<String, String>, responseType: Class<T>): T {
        // SessionCreateTask hands a user id (sent as the gateway's user header under this
        // client's base URL); GroupedSessionsFetch hands a base URL.
        val byUser = "://" !in userId
        // A userId containing "://" is used as the base URL and goes through buildUrl's
        // validation. Any other value is a user id, sent as the gateway user header, with the
        // provider's base.
        val url = if (byUser) buildRequestUrl(path, query) else buildUrl(userId, path, query, emptyList())
        val userHeader = if (byUser) mapOf(app.session2.RemoteGatewayClient.USER_ID_HEADER to userId) else emptyMap()
        // The user header is overridden by headers, and both by extraHeaders. All of them also
        // override Authorization. There is no 401 retry here.
        val response = transport.send(url, buildHeaders(accessToken, userHeader + headers + extraHeaders), method, bodyJson, null)
        if (response.code !in 200..299) throw app.network.ApiException("HTTP ${response.code} for $method $path")
        // A missing body is parsed as an empty string. A JSON null reply fails with
        // IllegalStateException.
        return moshi.adapter(responseType).fromJson(response.body.orEmpty()) ?: error("Empty reply for $method $path")
    }

    // The remote file calls app.session2's RemoteFileCompletion sends.

    /** A [method] request to [path] for [userId] with [accessToken]; the reply's body is dropped, a reply outside 2xx fails. */
    suspend fun sendWithoutResult(path: String, method: String, userId: String, accessToken: String, body: String? = null) {
        sendForUser(path, method, userId, accessToken, body)
    }

    /** A [method] request to [path] for [userId] with [accessToken], its JSON reply read as [responseType]. */
    suspend fun <T> get(path: String, method: String, userId: String, accessToken: String, body: String? = null, responseType: Class<T>): T =
        moshi.adapter(responseType).fromJson(sendForUser(path, method, userId, accessToken, body).body.orEmpty()) ?: error("Empty reply for $method $path")

    /**
     * Neither branch goes through requestWithRetry. A bodiless request is sent by remoteRequest
     * with the bare path, and one with a body is sent to the provider's base URL.
     */
    private suspend fun sendForUser(path: String, method: String, userId: String, accessToken: String, body: String?): HttpResponse {
        val headers = buildHeaders(accessToken, mapOf(app.session2.RemoteGatewayClient.USER_ID_HEADER to userId))
        // A request without a body goes as the remote request (RemoteRequestCoroutine).
        val response = if (body == null) remoteRequest(path, method, headers)
            else transport.send(buildRequestUrl(path, emptyMap()), headers, method, body, null)
        // Any status outside 200..299 becomes ApiException, so get and sendWithoutResult only ever
        // see successful replies.
        if (response.code !in 200..299) throw app.network.ApiException("HTTP ${response.code} for $method $path")
        return response
    }
}
