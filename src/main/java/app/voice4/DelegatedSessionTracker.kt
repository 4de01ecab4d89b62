package app.voice4

/**
 * Entries waiting for a delegated session: a task receipt naming a session that is tracked for the
 * first time releases the entry waiting on it, and [onReleased] runs once the lock is left.
 */
class DelegatedSessionTracker(val onReleased: () -> Unit) {
    val lock = Any()
    val trackedSessionIds = mutableSetOf<String>()
    val waitingBySession = LinkedHashMap<String, String>()
    val pendingReleases = LinkedHashSet<String>()

    /** Releases [waiting]; false when it was no longer pending. */
    fun release(waiting: String): Boolean {
        waitingBySession.values.remove(waiting)
        return pendingReleases.remove(waiting)
    }
}
