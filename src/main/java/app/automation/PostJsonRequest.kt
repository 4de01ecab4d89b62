package app.automation

import app.feedback.ApiClient

/**
 * 用传入的令牌组装请求 URL 和请求头，再交给传输层发出请求。
 */
private fun ApiClient.postJson(path: String, requestName: String): suspend (String) -> Any? = { token ->
    val url = buildRequestUrl(path, emptyMap())
    val headers = buildHeaders(token, emptyMap())
    transport.send(url, headers, requestName, null, null)
}
