// ApiClient's raw fetch (app/session2's FetchRawJsonCoroutine), private in the first commit and called by no file, over
// an ApiService.fetchRaw that no file declares; moved here line for line, out of the build.
package app.session2

import app.feedback.ApiClient

internal suspend operator fun ApiClient.invoke(path: String, query: String, scope: String): String {
    val extra = emptyMap<String, String>()
    // Always sends headers for the scope with no extra entries.
    return transport.fetchRaw(path, query, buildHeaders(scope, extra))
}
