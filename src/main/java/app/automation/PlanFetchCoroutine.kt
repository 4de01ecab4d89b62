package app.automation

import app.feedback.ApiClient

suspend fun ApiClient.planFetchCoroutine(url: String, tag: String, body: String): Any? {
    val requestUrl = buildRequestUrl(url, emptyMap())
    val requestHeaders = buildHeaders(body, emptyMap())
    return transport.send(requestUrl, requestHeaders, tag, null, null)
}
