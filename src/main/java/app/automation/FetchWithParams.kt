/*
 * Sends a GET to the fixed path, with headers built from the given value and no extra entries.
 */
package app.automation

import app.feedback.ApiClient

private class FetchWithParams(
    private val client: ApiClient,
    private val path: String,
) {
    suspend fun fetch(value: String) =
        client.transport.get(path, client.buildHeaders(value, emptyMap()))
}
