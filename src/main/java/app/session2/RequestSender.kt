/*
 * Executes a request through the client's transport to a fixed endpoint. The label serves as the
 * method, and the headers are built from the id and params.
 */
package app.session2

import app.feedback.ApiClient
import app.feedback.HttpResponse

private class RequestSender(
    private val client: ApiClient,
    private val endpoint: String,
    private val params: Map<String, Any?>,
    private val label: String,
) {
    suspend operator fun invoke(id: String): HttpResponse {
        return client.transport.execute(
            endpoint = endpoint,
            method = label,
            headers = client.buildHeaders(id, params),
        )
    }
}
