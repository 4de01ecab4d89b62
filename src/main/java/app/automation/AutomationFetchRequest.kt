/*
 * Sends a GET to endpoint with headers built from the access token and returns the transport's raw
 * result.
 */
package app.automation

import app.feedback.ApiClient

class AutomationFetchRequest(
    val client: ApiClient,
    val endpoint: String,
)
{
    public final suspend operator fun invoke(accessToken: String): Any?
    {
        val headers: Map<String, String> = client.buildHeaders(accessToken, emptyMap())
        return client.transport.get(endpoint, headers)
    }
}
