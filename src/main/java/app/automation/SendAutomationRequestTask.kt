/*
 * Sends a POST with no body to endpoint through the client's transport, using headers built for
 * the given method, and returns whatever the transport returns.
 */
package app.automation

import app.feedback.ApiClient

class SendAutomationRequestTask(
    private val client: ApiClient,
    private val endpoint: String,
) {
    suspend fun send(method: String): Any? {
        return client.transport.post(
            url = endpoint,
            headers = client.buildHeaders(method, emptyMap()),
            body = null,
            endpoint = null,
        )
    }
}
