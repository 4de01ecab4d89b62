package app.auth3

/**
 * Carries the request key with the generation and retry count it was recorded under.
 */
internal class WebSsoCacheRecord(
    val key: WebSsoRequestKey,
    val generation: Long,
    val retryCount: Int
)
