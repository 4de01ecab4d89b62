/*
 * Waits a fixed 240 ms and logs the attempt. It then runs onLaunch only if the pending plus action
 * still equals the expected one. If the action changed or was cleared during the wait, the launch
 * is logged as skipped and dropped.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import kotlinx.coroutines.delay

private suspend fun runDelayedLaunch(
    startedAt: Long,
    expectedPendingAction: String,
    launchGeneration: Int,
    onLaunch: () -> Unit,
    pendingPlusAction: MutableState<String?>,
    plusSheetDestination: MutableState<PlusSheetDestination?>,
) {
    delay(240L)
    val pendingAction = pendingPlusAction.value
    // A null from elapsedSince is logged as -1.
    val elapsedMs = elapsedSince(startedAt) ?: -1L
    AppLogger.logApp(
        "composer_${expectedPendingAction}_launch_after_delay " +
            "attempt=$launchGeneration elapsedMs=$elapsedMs " +
            "plusOpen=${plusSheetDestination.value != null} " +
            "pendingAction=${pendingAction ?: "none"}",
    )
    // A null pending action also counts as changed, so clearing the action before the delay ends
    // cancels the launch.
    if (pendingAction != expectedPendingAction) {
        AppLogger.logApp(
            "composer_${expectedPendingAction}_launch_skipped " +
                "attempt=$launchGeneration reason=pending_action_changed pendingAction=${pendingAction ?: "none"}",
        )
        return
    }
    onLaunch()
}
