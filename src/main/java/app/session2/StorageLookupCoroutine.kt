package app.session2

import app.feedback.ApiClient

/** Sends the request for [key] with the headers built for the given session. */
class StorageLookupCoroutine(
    val client: ApiClient,
    val key: String,
) {
    /**
     * The headers carry only the session, since the extra header map is always empty.
     */
    suspend operator fun invoke(session: String): Any? =
            client.transport.get(key, client.buildHeaders(session, emptyMap()))
}
