/*
 * Posts to a fixed gateway path with headers built from the call's input and the stored params,
 * and returns the transport's result as is.
 */
package app.session2

import app.feedback.ApiClient

internal class GatewayRequestJob(
    private val gateway: ApiClient,
    private val path: String,
    private val params: Map<String, String>,
    private val token: String,
) {
    suspend operator fun invoke(input: String): Any? {
        val map = gateway.buildHeaders(input, params)
        return gateway.transport.post(path, map, token, null)
    }
}
