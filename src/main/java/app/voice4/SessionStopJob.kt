package app.voice4

import kotlinx.coroutines.CoroutineScope

class SessionStopJob(
    private val controller: RealtimeVoiceSession,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Ends the active connection if any; a missing connection or any thrown failure is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Failures while ending the session are ignored.
        runCatching {
            controller.client?.endSession()
        }
    }
}
