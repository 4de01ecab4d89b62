package app.navigation

/**
 * Per-key rate limit of the [Router]: a key may pass once per window; calls inside the window of
 * the last pass are refused. Keys are limited independently of each other.
 */
class NavigationThrottle {
    private val clock: () -> Long = ElapsedRealtimeReference
    private val lastPass = HashMap<String, Long>()

    /** True, and the window restarts, when [key] last passed [windowMillis] or more ago (or never). */
    @Synchronized
    fun tryAcquire(windowMillis: Long, key: String): Boolean {
        val now = clock()
        val last = lastPass[key]
        if (last != null && now - last < windowMillis) return false
        lastPass[key] = now
        return true
    }
}
