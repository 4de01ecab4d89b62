package app.session2

import app.feedback.ApiClient

class HeaderRequestSender(
    public val client: ApiClient,
    public val path: String,
) {
    /**
     * Only the device headers are sent; extras stay empty.
     */
    suspend fun send(deviceId: String): Any? = client.transport.request(
        path,
        client.buildHeaders(
            deviceId = deviceId,
            extras = emptyMap(),
        ),
    )
}
