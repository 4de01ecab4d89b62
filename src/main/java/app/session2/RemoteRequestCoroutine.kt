/*
 * Sends a request with no body, using the given method and the headers that query returns for the
 * path and the auth headers.
 */
package app.session2

import app.feedback.ApiClient

internal suspend fun ApiClient.remoteRequest(path: String, method: String, authHeaders: Map<String, String>): NetworkResponse {
        val headers = query(path, authHeaders)
        return network.execute(method = method, body = null, headers = headers)
    }
