package app.session2

import app.feedback.ApiClient

/**
 * Fetches [endpoint] with the headers built for the given key.
 */
internal class KeyedFetchLambda(
    private val client: ApiClient,
    private val endpoint: String,
) : suspend (String) -> MessageEgressResponse {
    /**
     * Headers are built from the key with no extra entries, and retries are left to the transport.
     */
    override suspend operator fun invoke(p1: String): MessageEgressResponse =
        client.transport.fetchWithRetry(endpoint, client.buildHeaders(p1, emptyMap()))
}
