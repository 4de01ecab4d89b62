/*
 * Suspends until the controller has finished the session with the ENDED outcome.
 */
package app.voice4

import app.voice4.RealtimeVoiceSession

suspend fun EndVoiceSessionEffect(controller: RealtimeVoiceSession) {
    controller.finishSession(SessionOutcome.ENDED)
}
