package app.voice4

import app.diagnostics.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class StartTimeoutAction(
    private val viewModel: RealtimeVoiceSession,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // After 5 s without a response start, report a server failure.
        delay(5000L)
        AppLogger.warnVoice("realtime_voice_response_start_timeout", null)
        viewModel.telemetry.recordFailure(VoiceFailureReason.SERVER)
        // Reset the history tracker's counters.
        val historyTracker: TranscriptDeduplicator = viewModel.historyTracker
        // Both counters are zeroed before the empty state is dispatched.
        historyTracker.pendingCount = 0
        historyTracker.emittedCount = 0
        viewModel.dispatchState(VoiceStates.Idle)
    }
}
