package app.session2

import app.feedback.ApiClient

/**
 * 环境流请求 lambda：用传入的字符串构建请求头，向 [key] 发起流式请求并返回结果。
 *
 * @param store API 客户端
 * @param key 请求路径
 */
internal class EnvironmentStreamCoroutine(
    private val store: ApiClient,
    private val key: String,
) : suspend (String) -> Any? {
    override suspend fun invoke(p1: String): Any? {
        // The request has no body. p1 is used only to build the headers, and no extra headers are
        // added.
        return store.transport.sendStream(
            pipePath = key,
            body = null,
            headers = store.buildHeaders(p1, emptyMap()),
        )
    }
}
