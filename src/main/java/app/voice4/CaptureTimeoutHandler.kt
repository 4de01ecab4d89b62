/*
 * A suspend handler that asks the shared audio router to recover after a capture timeout.
 */
package app.voice4

import app.audio.RecoveryTrigger
import app.audio.VoiceAudioRouter
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class CaptureTimeoutHandler(
    private val audioSessionRef: Ref.ObjectRef<VoiceAudioRouter?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Reads the router when run, not when built; an unset reference throws.
        val audioSession = audioSessionRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property audioSession has not been initialized")
        audioSession.acquire(RecoveryTrigger.CAPTURE_TIMEOUT)
    }
}
