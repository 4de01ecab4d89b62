package app.feedback

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope

class FetchDataCoroutine(
    private val client: ApiClient,
    private val startTime: Long,
    private val path: String,
    private val scopeCheck: (Throwable) -> Unit,
    private val update: Ref.ObjectRef<Any?>,
    private val url: String,
    private val timeoutMillis: Long,
    private val remote: RemoteEndpoint?
) {
    /**
     * Checks the scope is still current, fetches the URL within the timeout, and stores the body
     * in the shared ref.
     */
    suspend operator fun invoke(token: String): ApiResult<RemoteEndpoint> {
        client.verifyScopeCurrent(startTime, path, scopeCheck, token)
        val transport = client.transport
        val buildHeaders = client.buildHeaders(token, emptyMap())
        val consumer = ConsumeSourceCoroutine(2)
        var builder = ApiService.buildRequest(url, buildHeaders)
        // The endpoint tag is attached only when one was given.
        if (remote != null) {
            builder = builder.c().tag(RemoteEndpoint::class.java, remote).build()
        }
        val call = transport.httpClient.value.b(
            builder.c().tag(ResponseFormat::class.java, ResponseFormat()).build()
        )
        val body = coroutineScope { TimeoutCoroutine(timeoutMillis, call, consumer).invoke(this) }
        // The result goes back through the shared ref; the returned ApiResult is always a fixed
        // 200 with empty headers and body.
        update.element = body
        return ApiResult(emptyMap(), 200, "")
    }
}
