package app.auth3

/**
 * Carries the request key that failed, the time until which it is backed off and the status it failed with.
 */
internal class WebSsoCacheRecord(
    val key: WebSsoRequestKey,
    val retryAt: Long,
    val retryCount: Int
)
