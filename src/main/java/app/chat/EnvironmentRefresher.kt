/*
 * Runs nothing unless enabled and a computer is connected. Otherwise it schedules the connection
 * check once, then runs the catalog fetch through guard every ten seconds, passing a block that
 * sets refreshTarget to Unit.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.refresh.RefreshScheduler

internal class EnvironmentRefresher(
    private val enabled: Boolean,
    private val computerConnected: Boolean,
    private val connectionCheck: RefreshScheduler,
    private val environments: EnvironmentViewModel,
    private val refreshTarget: MutableState<Unit?>,
) {
    suspend fun refresh() {
        if (!enabled || !computerConnected) return
        connectionCheck.schedule()
        // This loop never exits on its own, so refresh runs until its coroutine is cancelled.
        while (true) {
            guard(environments::fetchCatalog) { refreshTarget.value = Unit }
            kotlinx.coroutines.delay(10_000)
        }
    }
}
