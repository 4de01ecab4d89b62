package app.auth3

import app.automation.FlushPendingSetJob
import app.automation.PendingSet

/**
 * Resets every cloud automation state the set tracks, in its order: FlushPendingSetJob's body, which never
 * suspends, run at once (CacheCleanup.clearMemory).
 */
internal fun PendingSet.flush() {
    FlushPendingSetJob(this, null).invoke(null, null)
}
