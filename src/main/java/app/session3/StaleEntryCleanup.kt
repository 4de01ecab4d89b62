/*
 * Every five seconds, walks the holder's session cache while the scope is active, darkMode is true
 * and the cache is non-empty, checking these conditions before the first wait and after each pass.
 * Each pass skips recovering entries, counts down cooldown ticks, and resumes entries whose probe
 * says to give up.
 */
package app.session3

import app.recovery.ui.WindowListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class StaleEntryCleanup(
    private val cacheHolder: WindowListener,
) {
    suspend fun run(scope: CoroutineScope) {
        val cache = cacheHolder.sessions as Map<CursorDirection, PendingState>
        if (!scope.isActive || !cacheHolder.darkMode || cache.isEmpty()) return
        while (true) {
            delay(5000L)
            // A list snapshot lets resumeSession alter the cache mid-pass.
            for (entry in cache.values.toList()) {
                if (entry.recovering) continue
                if (entry.cooldownTicks > 0) {
                    entry.cooldownTicks -= 1
                    continue
                }
                if (entry.probe.shouldGiveUp()) {
                    cacheHolder.resumeSession(entry)
                }
            }
            if (!scope.isActive || !cacheHolder.darkMode || cache.isEmpty()) return
        }
    }
}
