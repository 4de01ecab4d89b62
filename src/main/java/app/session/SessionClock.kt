package app.session

import app.account.AccountApi
import app.session2.ArtifactFileCache

/**
 * The qbot routes' data holder the graph fills when it assembles the navigators
 * (AppComponent.newSessionHub): the account repository and the artifact file cache the qbot
 * screens read through. The foreground usage telemetry keeps its usage session on one too: the
 * times the app last went to the foreground and to the background.
 */
class SessionClock {
    lateinit var repository: AccountApi
    lateinit var fileCache: ArtifactFileCache

    private var foregroundSinceMs: Long? = null
    private var backgroundSinceMs: Long? = null

    /**
     * Marks the app in the foreground at [nowMs] and returns the whole seconds it spent in the
     * background since the last [enterBackground]; null when there was none.
     */
    @Synchronized
    fun enterForeground(nowMs: Long): Long? {
        val since = backgroundSinceMs
        backgroundSinceMs = null
        foregroundSinceMs = nowMs
        return since?.let { (nowMs - it).coerceAtLeast(0L) / 1000L }
    }

    /**
     * Marks the app in the background at [nowMs] and returns the whole seconds of the usage session
     * since the last [enterForeground]; null when the app was not in the foreground.
     */
    @Synchronized
    fun enterBackground(nowMs: Long): Long? {
        val since = foregroundSinceMs ?: return null
        foregroundSinceMs = null
        backgroundSinceMs = nowMs
        return (nowMs - since).coerceAtLeast(0L) / 1000L
    }
}
