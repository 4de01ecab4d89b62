/*
 * Issues a GET for a path through the client's transport, sending only the API-key headers.
 */
package app.session2

import app.feedback.ApiClient

private suspend fun ApiClient.fetchCoroutine(apiKey: String, path: String): Any? =
    transport.get(path, buildHeaders(apiKey, emptyMap()))
