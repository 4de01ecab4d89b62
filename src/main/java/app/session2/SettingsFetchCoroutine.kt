/*
 * Sends a GET to url with headers the client builds from key.
 */
package app.session2

import app.feedback.ApiClient

internal suspend fun fetchSettings(
    store: ApiClient,
    url: String,
    key: String,
): Any? =
    store.transport.get(url, store.buildHeaders(key, emptyMap()))
