/*
 * Suspends until the session's state flow emits a value accepted by CaptchaWebViewClient(2), then
 * returns it.
 */
package app.voice4

import kotlinx.coroutines.flow.first

class VoiceStateCollector(
    private val owner: RealtimeVoiceSession,
) {
    suspend fun collect() = owner.stateFlow.first(CaptchaWebViewClient(2))
}
