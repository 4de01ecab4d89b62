/*
 * Sends one raw request to storeName through the client's transport, with headers built from the
 * key and params.
 */
package app.session2

import app.feedback.ApiClient

private class PendingEventSaver(
    private val source: ApiClient,
    private val storeName: String,
    private val params: Map<String, Any?>?,
) {
    suspend fun save(key: String): Any? {
        val map = source.buildHeaders(key, params)
        return source.transport.sendRaw(storeName, map)
    }
}
