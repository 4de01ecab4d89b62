package app.auth3

/** Published on each sign-in or restore: the session's key and whether it is the first since start. */
data class SessionNotice(val key: CacheGenerationKey, val first: Boolean)
