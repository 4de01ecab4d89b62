/*
 * Posts to a fixed path with headers built from the auth token and returns the transport's raw
 * result.
 */
package app.session2

import app.feedback.ApiClient

internal class SendMessageCoroutine(private val sender: ApiClient, private val path: String) {
    suspend fun send(authToken: String): Any? {
        return sender.transport.post(path, sender.buildHeaders(authToken, mapOf()), null, null)
    }
}
