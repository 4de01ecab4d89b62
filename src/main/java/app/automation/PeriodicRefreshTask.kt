/*
 * Loops forever: every 60 seconds it triggers a non-initial refresh, unless the owner's state
 * shows a load in progress.
 */
package app.automation

import kotlinx.coroutines.delay

internal class PeriodicRefreshTask(
    private val owner: AutomationHomeViewModel
) {
    suspend fun run() {
        while (true) {
            delay(60_000)
            if (!owner.stateFlow.value.isLoading) {
                owner.refresh(initialLoad = false)
            }
        }
    }
}
