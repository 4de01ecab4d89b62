package app.automation

import app.feedback.ApiClient

/**
 * Fetches [url] with headers built for the given authorization override.
 */
internal class AutomationListRequest(val client: ApiClient, private val url: String) {
    /**
     * The authorization argument is passed straight to header building with no extra headers, so
     * retries can swap the credential.
     */
    suspend operator fun invoke(authorization: String): Any? {
        val client = this.client
        val transport = client.transport
        val headers = client.buildHeaders(authorization, emptyMap())
        return transport.get(url, headers)
    }
}
