package app.voice4

import app.voice.VoiceSessionModel
import app.chat.SessionMarker
import app.cytalio.PresentationHandle
import kotlinx.coroutines.CoroutineScope

/**
 * Ties a voice conversation to its host, session, store and coroutine scope.
 */
class VoiceSessionHandle(
    val hostKey: SessionMarker,
    val conversationId: String,
    val session: RealtimeVoiceSession,
    val sessionStore: PresentationHandle?,
    val scope: CoroutineScope,
) {
    /** The session as the voice screens read it, made once. */
    val model: VoiceSessionModel by lazy { VoiceSessionModel(this) }
}
