package app.session2

import app.feedback.ApiClient

/**
 * Builds a deferred GET of pathQuery that takes the access token only when it is invoked.
 */
internal fun remoteFetch(client: ApiClient, pathQuery: String): suspend (String) -> Any? =
    { accessToken -> client.transport.get(pathQuery, client.buildHeaders(accessToken, emptyMap())) }
