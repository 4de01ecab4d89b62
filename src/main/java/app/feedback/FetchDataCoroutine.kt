/*
 * A suspend function object that, given a token, first checks that the scope is still current. It
 * then builds a GET-style request with the client's headers, tags it with the remote endpoint when
 * one is given and with a ResponseFormat, and runs it under a timeout. The real response reaches
 * the caller only through the shared update reference.
 */
package app.feedback

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout

class FetchDataCoroutine(
    private val client: ApiClient,
    private val startTime: Long,
    private val path: String,
    private val scopeCheck: suspend () -> Boolean,
    private val update: Ref.ObjectRef<HttpResponse>,
    private val url: String,
    private val timeoutMillis: Long,
    private val remote: RemoteEndpoint?
) : suspend (String) -> HttpResponse {
    override suspend operator fun invoke(token: String): HttpResponse {
        // This runs before any request is built, so a scope that is no longer current stops the
        // call here.
        client.verifyScopeCurrent(startTime, path, scopeCheck, token)
        val transport = client.transport
        val buildHeaders = client.buildHeaders(token, emptyMap())
        var builder = ApiService.buildRequest(url, buildHeaders)
        if (remote != null) {
            builder = builder.newBuilder().tag(RemoteEndpoint::class.java, remote).build()
        }
        val call = transport.rawClient.value.newCall(
            builder.newBuilder().tag(ResponseFormat::class.java, ResponseFormat()).build()
        )
        // If the timeout is exceeded, withTimeout throws TimeoutCancellationException and update
        // is left as it was.
        val body = withTimeout(timeoutMillis) { ApiService.execute(call) }
        update.element = body
        // The returned value is fixed: status 200 with no headers or body. Callers read the
        // response from update.
        return HttpResponse(emptyMap<String, String>(), 200, "")
    }
}
