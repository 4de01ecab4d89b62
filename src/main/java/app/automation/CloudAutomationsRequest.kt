/*
 * Sends a POST with no body to the fixed cloud-automations path, which the client turns into a
 * URL. Headers come from the access token, and the transport's raw result is returned.
 */
package app.automation

import app.feedback.ApiClient

class CloudAutomationsRequest(val client: ApiClient, val endpoint: String)
{
    public final suspend operator fun invoke(accessToken: String): Any?
    {
        val url: String = client.buildRequestUrl("/api/v1/qcloud/cloud-automations", emptyMap())
        val headers: Map<String, String> = client.buildHeaders(accessToken, emptyMap())
        return client.transport.post(url = url, headers = headers, body = null, endpoint = null)
    }
}
