/*
 * Runs an update check on the AppUpdateChecker, first rebinding it to the requested endpoint
 * version, with fresh state, when the checker does not already match that version.
 */
package app.update

import app.diagnostics.AppLogger

internal class CheckUpdateSuspend(
    private val version: String?,
    private val store: AppUpdateChecker,
    private val timeoutMillis: Int,
    private val source: String,
    private val suppressor: UpdateFatigueManager,
) {
    suspend fun invoke() {
        // A null version keeps the current endpoint and all state it holds.
        if (version != null && !store.matchesEndpoint(version)) {
            // Switch to the requested version and reset any state left from the previous one
            store.endpointVersion = version
            store.endpointGeneration += 1L
            store.cachedResult = null
            store.updateAvailable.value = false
            store.installState.value = IdleStatus
        }
        AppLogger.info("Alnevio.Update", "AppUpdateChecker: starting update check")
        store.checkAndNotify(timeoutMillis, source, suppressor::shouldSuppress)
    }
}
