/*
 * Sends a GET to a fixed path through the client's transport, with the device ID passed as the
 * access token.
 */
package app.session2

import app.feedback.ApiClient

class HeaderRequestSender(
    public val client: ApiClient,
    public val path: String,
) {
    suspend fun send(deviceId: String): Any? = client.transport.get(
        path,
        client.buildHeaders(
            accessToken = deviceId,
            extra = emptyMap(),
        ),
    )
}
