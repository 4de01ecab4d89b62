package app.session

/**
 * One dynamic QCS key with the transform its resolved value goes through, as CacheStartCoroutine adds a set of them to
 * [SessionManager.registrations] (written from that caller).
 */
data class ConfigEntry(
    val key: ConfigKey,
    val value: (Any?) -> Any?,
)
