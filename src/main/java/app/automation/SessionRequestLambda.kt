/*
 * Issues a GET to the fixed endpoint, with headers built only from the given id, and returns the
 * transport's result.
 */
package app.automation

import app.feedback.ApiClient

private class SessionRequestLambda(private val client: ApiClient, private val endpoint: String) : suspend (String) -> Any? {
    override suspend fun invoke(id: String): Any? {
        return client.transport.get(endpoint, client.buildHeaders(id, emptyMap()))
    }
}
