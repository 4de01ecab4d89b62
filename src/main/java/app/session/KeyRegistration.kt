package app.session

// Registers the key once, then re-applies all current registrations.
internal suspend fun SessionManager.syncSession(
    key: ConfigKey,
    transform: (Any?) -> Any?,
) {
    if (!registrations.value.containsKey(key)) {
        // At most 32 keys can be registered; a new key beyond that throws instead of growing the
        // map.
        require(registrations.value.size < 32) { "Too many dynamic QCS keys" }
        // The new key is added and fetched by CacheStartCoroutine (a set of one).
        CacheStartCoroutine(this, setOf(ConfigEntry(key, transform))).invokeSuspend()
    }
    // Runs on every call, even for an already registered key, so the launcher always sees the
    // current map.
    flowLauncher(configStore.isEnabled(), registrations.value)
}
