/*
 * Waits 300 ms, then clears the owner's timer job and refreshes, but only if no newer generation
 * replaced the captured one.
 */
package app.automation

import kotlinx.coroutines.delay

internal class DelayedSnapshotReset(
    private val owner: AutomationHomeViewModel,
    private val generation: Long
) {
    suspend fun run() {
        val thisGeneration = generation
        delay(300)
        if (thisGeneration == owner.generation) {
            owner.timerJob = null
            owner.refresh(initialLoad = false)
        }
    }
}
