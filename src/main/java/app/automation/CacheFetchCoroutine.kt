package app.automation

import app.feedback.ApiClient

/** Builds the request parameters from the lambda's argument and calls [endpoint] with them. */
internal fun fetchCacheEntry(client: ApiClient, endpoint: String): suspend (String) -> Any? = { query ->
    client.transport.get(endpoint, client.buildHeaders(query, emptyMap()))
}
