/*
 * Builds headers from the given token, with no extra entries, and sends a GET for the stored label
 * through the client's transport.
 */
package app.automation

import app.feedback.ApiClient

internal class AutomationFetchSuspend(
    private val client: ApiClient,
    private val label: String,
) : suspend (String) -> Any? {
    override suspend fun invoke(token: String): Any? {
        val headers = client.buildHeaders(token, emptyMap())
        return client.transport.get(label, headers)
    }
}
