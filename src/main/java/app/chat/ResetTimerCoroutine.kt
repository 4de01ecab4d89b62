/*
 * Waits up to 100 ms for the draft job to finish. It then stops the voice session, but only if the
 * controller's generation still equals expectedTick.
 */
package app.chat
import app.session3.VoiceInputSession

import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

internal class ResetTimerCoroutine(
    private val expectedTick: Long,
    private val viewModel: VoiceRecordingController,
    private val draft: Job,
) {
    suspend fun run() {
        withTimeoutOrNull(100L) { draft.join() }
        if (expectedTick != viewModel.generation) return
        (viewModel.voiceServiceLazy.value as VoiceInputSession).stop()
    }
}
