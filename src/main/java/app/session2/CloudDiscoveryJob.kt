/*
 * Asks the cloud-session batch-query endpoint which environment owns one session. It POSTs that
 * single session id with a 5-second read timeout and a 256 KiB response cap, then reads the body
 * loosely. An empty data list means RM. Otherwise the first entry must echo the same session id
 * and resolve to QAS, or the call throws.
 */
package app.session2

import app.bot.JsonUtil
import app.feedback.HttpJsonPost
import app.feedback.RemoteEndpoint

class CloudDiscoveryJob(
    private val apiClient: RemoteGatewayClient,
    private val connectionConfig: CloudRoutingIdentity,
    private val conversationId: String,
    private val sessionId: String
) {
    suspend fun discover(): Environment2 {
        val url = RemoteGatewayClient.buildUrl(baseURL = connectionConfig.baseURL, endpoint = "/api/v1/qcloud/cloud-sessions/batch-query")
        val response = apiClient.httpClient.sendRequest(method = "POST", url = url, headers = apiClient.buildHeaders(connectionConfig.userID, conversationId, mapOf("Content-Type" to "application/json")), body = HttpJsonPost(body = apiClient.moshi.adapter(Any::class.java).toJson(mapOf("session_ids" to listOf(sessionId))), readTimeoutMillis = 5000L), maxResponseBytes = 256 * 1024, endpoint = RemoteEndpoint.CLOUD_SESSION_DISCOVERY)
        val root = (JsonUtil.parseJson(response.body) as? Map<*, *>) ?: throw IllegalStateException("Invalid cloud discovery response")
        val data = root["data"] as? List<*> ?: throw IllegalStateException("Invalid cloud discovery response")
        // No cloud record for this session is taken to mean it lives in RM.
        if (data.isEmpty()) {
            return Environment2.RM
        }

        // Only the first entry is inspected, and any further entries are ignored.
        val first = data.first() as? Map<*, *> ?: throw IllegalStateException("Ambiguous cloud discovery response")
        if (first["session_id"] != sessionId) {
            throw IllegalStateException("Cloud discovery ownership mismatch")
        }

        val environment = JsonUtil.toEnvironment(value = first)
        // A record that resolves to any environment other than QAS is rejected with the same
        // ownership error.
        if (environment != Environment2.QAS) {
            throw IllegalStateException("Cloud discovery ownership mismatch")
        }

        return environment
    }
}
