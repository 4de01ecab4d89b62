package app.voice4

import app.voice3.RealtimeVoiceClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Ends the client session and, once the session has failed, releases its jobs and audio resources. */
internal class SessionTeardownAction(
    private val job: Job?,
    private val viewModel: RealtimeVoiceSession,
    private val recorder: RealtimeVoiceClient?,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): kotlin.Unit = invokeSuspend()

    suspend fun invokeSuspend() {
        // End the client session; a failure here is ignored.
        runCatching { recorder?.endSession() }
        job?.cancel(null)
        // The rest only runs when the session is in the failed state.
        if (viewModel.stateFlow.value.lifecycle !is FailedState) return
        viewModel.schedulerJob?.cancel(null)
        viewModel.focusJob?.cancel(null)
        viewModel.audioJob?.cancel(null)
        viewModel.connectJob?.cancel(null)
        // The output holder may be null, in which case nothing is closed.
        viewModel.obtainOutputController()?.close()
        viewModel.cancelIdleTimer()
        viewModel.cancelResponseWait()
        viewModel.audioEngine.onBackgrounded()
        viewModel.audioSession?.stop()
    }
}
