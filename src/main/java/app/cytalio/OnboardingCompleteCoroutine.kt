/*
 * When the onboarding UI reaches completion and reporting is not suppressed, consumes a pending
 * completion recorded for the current bot and sends a single completion telemetry event for it.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class OnboardingCompleteCoroutine(
    val suppressed: Boolean,
    val telemetryTracker: QbotController,
    val uiState: MutableState<OnboardingUiState>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (uiState.value.isComplete && !suppressed) {
            val botId = telemetryTracker.botId
            if (botId != null) {
                val onboarding = telemetryTracker.onboarding
                // Report the pending completion only for the bot that started it.
                val pending = onboarding.pendingCompletion?.takeIf { it.first == botId }
                if (pending != null) {
                    // The pending value is cleared before tracking, so a rerun of this effect
                    // cannot report it again.
                    onboarding.pendingCompletion = null
                    val (operationId, tracker) = pending.second
                    // trackOnce receives the operation id alongside the event name.
                    tracker.trackOnce(
                        "qbot_onboarding_complete",
                        operationId,
                        mapOf("bot_id" to botId, "operation_id" to operationId),
                    )
                }
            }
        }
    }
}
