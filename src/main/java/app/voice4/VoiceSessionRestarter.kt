/*
 * Restarts a voice session. It cancels the response job, ends and drops the client, then launches
 * a fresh VoiceConnectCoroutine as the new response job.
 */
package app.voice4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class VoiceSessionRestarter(
    private val owner: RealtimeVoiceSession,
    @Suppress("UNUSED_PARAMETER") continuation: Any? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = restart()

    suspend fun restart() {
        owner.responseJob?.cancel()
        try {
            owner.client?.endSession()
        } catch (_: Throwable) {
        }
        owner.client = null
        owner.responseJob?.cancel()
        owner.responseJob = owner.scope.launch { VoiceConnectCoroutine(owner, null, null).run(this) }
    }
}
