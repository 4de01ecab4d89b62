package app.session2

import app.feedback.ApiClient
import app.feedback.ApiService
import app.feedback.HttpResponse

/**
 * The pieces [remoteRequest] goes through (written from that caller, no file holds them): the request a path names
 * ([query]: its URL under the client's base URL, with the caller's auth headers) sent by the client's transport
 * ([network]) without a body. The answer is the transport's response.
 */
typealias NetworkResponse = HttpResponse

/** A request [ApiClient.query] makes: the URL and the headers it carries. */
class RemoteQuery(val url: String, val headers: Map<String, String>)

internal fun ApiClient.query(path: String, authHeaders: Map<String, String>): RemoteQuery =
    RemoteQuery(buildRequestUrl(path, emptyMap()), authHeaders)

internal val ApiClient.network: RemoteTransport get() = RemoteTransport(transport)

/** Sends a [RemoteQuery] through the client's [ApiService]. */
internal class RemoteTransport(private val service: ApiService) {
    suspend fun execute(method: String, body: String?, headers: RemoteQuery): NetworkResponse =
        service.send(headers.url, headers.headers, method, body, null)
}
